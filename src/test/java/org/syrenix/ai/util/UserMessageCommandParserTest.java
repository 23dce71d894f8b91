/*
 * Checks that UserMessageCommandParser finds /uim at the start or end of a message in any letter
 * case. Plain text, other slash words, empty input and null input give no valid command.
 */
package org.syrenix.ai.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syrenix.ai.util.UserMessageCommandParser.parse;

import org.junit.jupiter.api.Test;
import org.syrenix.ai.util.UserMessageCommandParser.CommandType;

class UserMessageCommandParserTest {

  @Test
  void findsUimAnywhereInTheMessageInAnyCase() {
    assertEquals(CommandType.UIM, parse("gd /uim").type());
    assertTrue(parse("我在哪 /UIM").isValidCommand());
    assertTrue(UserMessageCommandParser.isCommand("/uim 我在哪", CommandType.UIM));
  }

  @Test
  void otherMessagesHaveNoCommand() {
    assertFalse(parse("hello").isValidCommand());
    // /home starts with a slash but is not a known command, so its type is UNKNOWN.
    assertEquals(CommandType.UNKNOWN, parse("/home").type());
    assertFalse(parse("/home").isValidCommand());
    assertFalse(parse("").isValidCommand());
    // Null input does not throw; it yields UNKNOWN.
    assertEquals(CommandType.UNKNOWN, parse(null).type());
  }
}

/*
 * Checks ActionParser.parseFromResponse. It reads a JSON object's message with an action list, a
 * single action object, or no action, and accepts a code-fenced reply. A reply that is no JSON
 * object becomes the message text as it is. Unknown or unnamed actions are dropped. The last test
 * registers an action for a while to show that any registered name is kept with nested params.
 */
package org.syrenix.ai.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.syrenix.ai.action.ActionParser.parseFromResponse;

import java.util.List;
import java.util.Map;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class ActionParserTest {

  @Test
  void readsTheMessageWithAnActionListASingleActionOrNone() {
    // An action array yields one task per valid entry.
    ActionParser.ParseResult list = parseFromResponse(
        "{\"message\": \"好的\", \"action\": [{\"name\": \"execute_command\", \"params\": {\"command\": \"/time set day\"}}]}");
    assertEquals("好的", list.message());
    assertEquals(List.of(new ActionParser.ActionTask("execute_command", Map.of("command", "/time set day"))), list.tasks());

    // The code fence is stripped, and a single action object is treated as a one-item list.
    ActionParser.ParseResult single = parseFromResponse(
        "```json\n{\"message\": \"ok\", \"action\": {\"name\": \"execute_command\", \"params\": {\"command\": \"say hi\"}}}\n```");
    assertEquals("ok", single.message());
    assertEquals(List.of(new ActionParser.ActionTask("execute_command", Map.of("command", "say hi"))), single.tasks());

    // A null action gives no tasks while keeping the message.
    ActionParser.ParseResult none = parseFromResponse("{\"message\": \"只是聊天\", \"action\": null}");
    assertEquals("只是聊天", none.message());
    assertFalse(none.hasActions());
  }

  @Test
  void showsAReplyThatIsNoJsonObjectAsText() {
    // A JSON array is not an object, so the raw text becomes the message; broken JSON is returned
    // the same way.
    assertEquals("[1, 2]", parseFromResponse("[1, 2]").message());
    assertEquals("{坏的", parseFromResponse("{坏的").message());
    // Whitespace-only input gives an empty message, so the text is trimmed.
    assertEquals("", parseFromResponse("  ").message());
  }

  @Test
  void dropsActionsThatAreUnknownOrUnnamed() {
    ActionParser.ParseResult result = parseFromResponse("{\"message\": \"m\", \"action\": ["
        + "{\"name\": \"nothere\"}, {\"params\": {}}, {\"name\": \"execute_command\", \"params\": {\"command\": \"say\"}}]}");
    // Only execute_command remains: nothere is not registered, and the second entry has no name.
    assertEquals(List.of("execute_command"), result.tasks().stream().map(ActionParser.ActionTask::name).toList());
  }

  @Test
  void keepsActionsThatAnotherModRegisteredWithTheirParams() {
    // ActionManager is static and shared, so the finally block unregisters give_item to keep other
    // tests unaffected.
    ActionManager.register(new SyreNixAction() {
      public String getName() {
        return "give_item";
      }

      public String getDescription() {
        return "给玩家物品";
      }

      public void execute(class_3222 player, Map<String, Object> params, ActionCallback callback) {
      }
    });
    try {
      Map<String, Object> params = parseFromResponse("{\"action\": {\"name\": \"give_item\", \"params\": "
          + "{\"item\": \"apple\", \"count\": 3, \"enchanted\": true, \"tags\": [\"a\", {\"b\": null}]}}}")
          .tasks().get(0).params();
      assertEquals("apple", params.get("item"));
      // The comparison goes through Number.intValue, so the test does not depend on which numeric
      // type the parser produces.
      assertEquals(3, ((Number) params.get("count")).intValue());
      assertEquals(true, params.get("enchanted"));
      // Nested arrays and objects come back as List and Map, with JSON null kept as a null value;
      // singletonMap is used because Map.of rejects nulls.
      assertEquals(List.of("a", java.util.Collections.singletonMap("b", null)), params.get("tags"));
    } finally {
      ActionManager.unregister("give_item");
    }
  }
}

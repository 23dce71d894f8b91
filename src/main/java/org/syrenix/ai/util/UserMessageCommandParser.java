/*
 * Scans a chat message for slash-prefixed tokens and reports the first one that names a known
 * CommandType; for example, "gd /uim" yields UIM as a valid command.
 */
package org.syrenix.ai.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserMessageCommandParser {
  // 匹配 / 后跟字母/数字/下划线的命令（如 /abcd, /abcd_efgh）
  private static final Pattern COMMAND_PATTERN = Pattern.compile("/(\\w+)?");

  /**
   * 指令类型枚举（可扩展新增指令）
   */
  public enum CommandType {
    UIM("uim"),
    UNKNOWN("");
    private final String command;

    CommandType(String command) {
      this.command = command;
    }

    public static CommandType fromString(String cmd) {
      for (CommandType type : values()) {
        // Matching ignores case, so "/UIM" also gives UIM. A bare "/" leaves the group null, which
        // matches no entry and falls through to UNKNOWN.
        if (type.command.equalsIgnoreCase(cmd)) {
          return type;
        }
      }
      return UNKNOWN;
    }
  }

  /**
   * 解析结果（原始消息、命令类型、是否有效）
   */
  public record ParseResult(String rawMessage, CommandType type, boolean isValidCommand) {
  }

  /**
   * 解析消息，提取指令
   * @param message 用户原始消息（如 "gd /uim"）
   * @return 解析结果（无指令则type=UNKNOWN，isValidCommand=false）
   */
  public static ParseResult parse(String message) {
    if (message == null || message.isEmpty()) {
      return new ParseResult(message, CommandType.UNKNOWN, false);
    }

    String trimmed = message.trim();
    Matcher matcher = COMMAND_PATTERN.matcher(trimmed);

    // Keeps searching past unknown tokens, so in "/foo /uim" the first match is skipped and the
    // second returns UIM.
    while (matcher.find()) {
      String cmd = matcher.group(1);
      CommandType type = CommandType.fromString(cmd);
      if (type != CommandType.UNKNOWN) {
        // The result carries the original message, not the trimmed copy that was matched.
        return new ParseResult(message, type, true);
      }
    }

    return new ParseResult(message, CommandType.UNKNOWN, false);
  }

  /**
   * 直接判断消息是否为指定指令
   * @param message 用户消息
   * @param type 目标指令
   * @return 是否为该指令
   */
  public static boolean isCommand(String message, CommandType type) {
    ParseResult result = parse(message);
    return result.isValidCommand && result.type == type;
  }
}

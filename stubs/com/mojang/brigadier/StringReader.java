// 替身：代替 Brigadier 的输入读取器，按空格分词，支持 "带引号的短语"
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
  private final String string;
  private int cursor;

  public StringReader(String string) {
    this.string = string;
  }

  public boolean canRead() {
    return cursor < string.length();
  }

  public char peek() {
    return string.charAt(cursor);
  }

  public int getCursor() {
    return cursor;
  }

  public void setCursor(int cursor) {
    this.cursor = cursor;
  }

  /** 读到下一个空格为止 */
  public String readUnquotedString() {
    int start = cursor;
    while (canRead() && peek() != ' ') {
      cursor++;
    }
    return string.substring(start, cursor);
  }

  /** 一个词，或一对引号中的短语 */
  public String readString() throws CommandSyntaxException {
    if (!canRead() || peek() != '"') {
      return readUnquotedString();
    }
    int end = string.indexOf('"', cursor + 1);
    if (end < 0) {
      throw new CommandSyntaxException("引号未闭合: " + string.substring(cursor));
    }
    String quoted = string.substring(cursor + 1, end);
    cursor = end + 1;
    return quoted;
  }

  /** 余下的整行 */
  public String getRemaining() {
    String remaining = string.substring(cursor);
    // This stub moves the cursor to the end; Brigadier's getRemaining leaves the cursor where it
    // is.
    cursor = string.length();
    return remaining;
  }
}

// 替身：代替 Brigadier 的命令语法错误，消息可直接显示给玩家
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
  /**
   * This stub takes a plain string; Brigadier's constructors take an exception type and a Message.
   */
  public CommandSyntaxException(String message) {
    super(message);
  }
}

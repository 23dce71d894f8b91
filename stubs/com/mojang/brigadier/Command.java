// 替身：代替 Brigadier（Maven Central 不提供）的命令接口
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Lacks Brigadier's SINGLE_SUCCESS constant.
 */
@FunctionalInterface
public interface Command<S> {
  int run(CommandContext<S> context) throws CommandSyntaxException;
}

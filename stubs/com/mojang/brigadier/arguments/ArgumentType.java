// 替身：代替 Brigadier 的参数类型
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * No listSuggestions or getExamples.
 */
public interface ArgumentType<T> {
  T parse(StringReader reader) throws CommandSyntaxException;
}

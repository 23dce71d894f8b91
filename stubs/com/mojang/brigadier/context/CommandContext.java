// 替身：代替 Brigadier 的命令上下文：命令源和解析出的参数
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
  private final S source;
  private final Map<String, Object> arguments;

  public CommandContext(S source, Map<String, Object> arguments) {
    this.source = source;
    this.arguments = arguments;
  }

  public S getSource() {
    return source;
  }

  /** 节点上没有该参数时抛出 IllegalArgumentException */
  public <V> V getArgument(String name, Class<V> clazz) {
    if (!arguments.containsKey(name)) {
      throw new IllegalArgumentException("命令中没有参数 '" + name + "'");
    }
    // In this stub a value of another type throws ClassCastException; Brigadier throws
    // IllegalArgumentException.
    return clazz.cast(arguments.get(name));
  }
}

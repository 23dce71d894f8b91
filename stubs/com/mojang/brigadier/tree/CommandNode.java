// 替身：代替 Brigadier 的命令树节点；type 为 null 的是字面量节点
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
  private final String name;
  private final ArgumentType<?> type;
  private final Command<S> command;
  private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

  public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
    this.name = name;
    this.type = type;
    this.command = command;
  }

  public String getName() {
    return name;
  }

  public ArgumentType<?> getType() {
    return type;
  }

  public Command<S> getCommand() {
    return command;
  }

  public Collection<CommandNode<S>> getChildren() {
    return children.values();
  }

  public void addChild(CommandNode<S> node) {
    // In this stub, a second child with the same name replaces the first; Brigadier merges the new
    // node's command and children into the existing one.
    children.put(node.getName(), node);
  }
}

// 替身：代替 Brigadier 的命令分发器：注册命令树，逐词解析输入并执行命令
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
  private final CommandNode<S> root = new CommandNode<>("", null, null);

  public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
    LiteralCommandNode<S> node = command.build();
    root.addChild(node);
    return node;
  }

  /**
   * 解析并执行一行命令，返回命令的结果
   *
   * @throws CommandSyntaxException 未知或不完整的命令
   */
  public int execute(String input, S source) throws CommandSyntaxException {
    StringReader reader = new StringReader(input);
    Map<String, Object> arguments = new HashMap<>();
    CommandNode<S> node = root;

    while (reader.canRead()) {
      if (node != root) {
        if (reader.peek() != ' ') {
          throw unknown(input, reader);
        }
        reader.setCursor(reader.getCursor() + 1);
      }
      node = parseChild(node, reader, arguments);
      if (node == null) {
        throw unknown(input, reader);
      }
    }

    if (node.getCommand() == null) {
      throw unknown(input, reader);
    }
    return node.getCommand().run(new CommandContext<>(source, arguments));
  }

  private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
      throws CommandSyntaxException {
    int start = reader.getCursor();
    // In this stub, children are tried in insertion order and the first argument child is taken at
    // once, with its parse error thrown. Brigadier instead prefers a matching literal and moves on
    // to other children after a failed parse.
    for (CommandNode<S> child : node.getChildren()) {
      reader.setCursor(start);
      if (child.getType() == null) {
        if (reader.readUnquotedString().equals(child.getName())) {
          return child;
        }
      } else {
        arguments.put(child.getName(), child.getType().parse(reader));
        return child;
      }
    }
    reader.setCursor(start);
    return null;
  }

  private static CommandSyntaxException unknown(String input, StringReader reader) {
    return new CommandSyntaxException("未知或不完整的命令: " + input.substring(0, reader.getCursor()) + "<--[此处]");
  }
}

// 替身：代替 Minecraft 的命令管理器（中间名 class_2170）；创建时像 Fabric API 一样触发 CommandRegistrationCallback
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
  /** 命令注册环境 */
  public enum class_5364 {
    field_25421 // 专用服务器
  }

  /**
   * Starts empty with no vanilla commands, so only mod-registered commands resolve, unlike
   * Minecraft's full set.
   */
  private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

  public class_2170(class_5364 environment) {
    CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, environment);
  }

  /** 字面量节点 */
  public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
    return LiteralArgumentBuilder.literal(literal);
  }

  /** 参数节点 */
  public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
    return RequiredArgumentBuilder.argument(name, type);
  }

  /** 命令分发器 */
  public CommandDispatcher<class_2168> method_9235() {
    return dispatcher;
  }
}

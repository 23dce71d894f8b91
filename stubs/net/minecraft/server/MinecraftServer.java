// 替身：代替 Minecraft 专用服务器：持有命令管理器，把给控制台和玩家的文字（去掉 § 颜色码）逐行输出
package net.minecraft.server;

import java.util.function.Consumer;

import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Unlike Minecraft's abstract server, a concrete class built from a console consumer.
 */
public class MinecraftServer {
  private final Consumer<String> console;
  private final class_2170 commandManager;

  public MinecraftServer(Consumer<String> console) {
    this.console = console;
    this.commandManager = new class_2170(class_2170.class_5364.field_25421);
  }

  /** 命令管理器 */
  public class_2170 method_3734() {
    return commandManager;
  }

  public void print(class_2561 text) {
    console.accept(text.getString().replaceAll("§.", ""));
  }
}

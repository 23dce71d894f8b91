// 替身：代替 Minecraft 的命令源（中间名 class_2168）：服务器控制台（无玩家）或某个玩家
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
  private final MinecraftServer server;
  private final class_3222 player;

  public class_2168(MinecraftServer server, class_3222 player) {
    this.server = server;
    this.player = player;
  }

  /** 发送反馈 */
  public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
    // broadcastToOps is ignored; Minecraft may also notify operators.
    server.print(feedback.get());
  }

  /** 执行命令的玩家，控制台为 null */
  public class_3222 method_44023() {
    return player;
  }
}

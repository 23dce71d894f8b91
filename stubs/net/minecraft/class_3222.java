// 替身：代替 Minecraft 的服务器玩家（中间名 class_3222），离线模式 UUID
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
  private final MinecraftServer server;
  private final String name;
  private final UUID uuid;

  public class_3222(MinecraftServer server, String name) {
    this.server = server;
    this.name = name;
    this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  /** 名称 */
  public class_2561 method_5477() {
    return class_2561.method_30163(name);
  }

  /** UUID */
  public UUID method_5667() {
    return uuid;
  }

  /** 给玩家发消息 */
  public void method_7353(class_2561 message, boolean overlay) {
    // overlay is ignored; Minecraft shows overlay messages on the action bar instead of chat.
    server.print(message);
  }

  /** 所在服务器 */
  public MinecraftServer method_5682() {
    return server;
  }

  /** 以该玩家身份的命令源 */
  public class_2168 method_5671() {
    return new class_2168(server, this);
  }
}

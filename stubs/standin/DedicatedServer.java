// 替身：代替装有 Fabric Loader 的 Minecraft 专用服务器的启动与控制台。
// 读 fabric.mod.json，创建 main 入口并调用 onInitialize；创建命令管理器（触发 CommandRegistrationCallback）；
// 然后从标准输入逐行读命令（开头的 / 可省略）：带玩家名参数时是该在线玩家的命令，否则是服务器控制台的命令。
// 一行 stop 或输入结束即停止。
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class DedicatedServer {

  /** 加载模组并创建服务器，console 收到每一行输出 */
  public static MinecraftServer start(Consumer<String> console) throws Exception {
    try (Reader modJson = new InputStreamReader(
        DedicatedServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
      // Only main entrypoints run; Fabric's server entrypoints are skipped.
      for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject()
          .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
        ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
      }
    }
    return new MinecraftServer(console);
  }

  public static void main(String[] args) throws Exception {
    MinecraftServer server = start(System.out::println);
    // The named player is created on the spot, not looked up among online players; every input
    // line runs as this one source.
    class_2168 source = args.length > 0 ? new class_3222(server, args[0]).method_5671() : new class_2168(server, null);

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
      String command = line.strip().replaceFirst("^/", "");
      if (command.isEmpty()) {
        continue;
      }
      try {
        server.method_3734().method_9235().execute(command, source);
      } catch (CommandSyntaxException e) {
        System.out.println(e.getMessage());
      } catch (RuntimeException e) {
        System.out.println("执行命令时出错: " + e);
      }
    }
  }
}

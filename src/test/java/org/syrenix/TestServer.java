/*
 * Starts one DedicatedServer for the test run from the static initialiser, loading the mod and
 * putting every output line into a blocking queue. run clears the queue, then executes a command
 * as Steve or as a given source. output drains the lines a command printed synchronously. await
 * polls for later lines for up to 20 seconds. removeAllConfigs removes every saved config through
 * the config remove command.
 */
package org.syrenix;

import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.syrenix.ai.config.AiConfig;
import org.syrenix.command.handler.AiReplyHandler;

import standin.DedicatedServer;

/**
 * 测试用：像替身服务器一样加载模组（fabric.mod.json → SyreNix.onInitialize），以玩家 Steve 执行命令并收集输出
 */
final class TestServer {
  /**
   * This field must be initialised before SERVER, because start() takes OUTPUT::add and static
   * fields initialise in textual order.
   */
  private static final BlockingQueue<String> OUTPUT = new LinkedBlockingQueue<>();
  static final MinecraftServer SERVER = start();
  static final class_3222 STEVE = new class_3222(SERVER, "Steve");

  private static MinecraftServer start() {
    try {
      return DedicatedServer.start(OUTPUT::add);
    } catch (Exception e) {
      // A static initialiser cannot throw checked exceptions, so the failure is wrapped, and every
      // test using this class then fails to load it.
      throw new IllegalStateException(e);
    }
  }

  /** 以 Steve 执行命令，返回命令结果，输出之后用 output()/await() 读取 */
  static int run(String command) throws CommandSyntaxException {
    return run(STEVE.method_5671(), command);
  }

  static int run(class_2168 source, String command) throws CommandSyntaxException {
    // Clearing first means output and await see only this command's lines; late lines from an
    // earlier reply are dropped too.
    OUTPUT.clear();
    return SERVER.method_3734().method_9235().execute(command, source);
  }

  /** 上一条命令同步产生的输出 */
  static List<String> output() {
    List<String> lines = new ArrayList<>();
    // drainTo takes only what is queued now, so lines from a later reply are not included.
    OUTPUT.drainTo(lines);
    return lines;
  }

  /** 等到出现含 fragment 的一行，返回到这一行为止的输出 */
  static List<String> await(String fragment) throws InterruptedException {
    List<String> lines = new ArrayList<>();
    long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
    // The loop runs until the newest line contains fragment. For example, waiting for "[SyreNix]:
    // " returns the echo, the thinking notice and the reply.
    while (lines.isEmpty() || !lines.get(lines.size() - 1).contains(fragment)) {
      // The timeout shrinks with each poll, so 20 seconds bound the whole wait; once the time is
      // used up, poll returns null at once if nothing is queued.
      String line = OUTPUT.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
      if (line == null) {
        fail("没有等到 " + fragment + "，已收到: " + lines);
      }
      lines.add(line);
    }
    return lines;
  }

  /** 用 config remove 删掉所有配置，模组回到没有配置的状态 */
  static void removeAllConfigs() throws CommandSyntaxException {
    for (AiConfig config : AiReplyHandler.getManager().getStore().getAll()) {
      // Removing through the command runs the mod's own remove path, including the manager reset
      // the other tests rely on.
      run("syrenix config remove " + config.getName());
    }
  }

  private TestServer() {
  }
}

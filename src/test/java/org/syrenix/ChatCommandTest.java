/*
 * Drives /syrenix chat against a local ChatCompletionsServer. As the assertions expect, each reply
 * line carries the model name, the number of messages the model received and the echoed last
 * message. Every test starts with a single active config named default that points at that server.
 * Replies arrive after the command returns, so checks wait for them with TestServer.await.
 */
package org.syrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syrenix.TestServer.await;
import static org.syrenix.TestServer.output;
import static org.syrenix.TestServer.run;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ChatCompletionsServer;

/**
 * /syrenix chat 经 AiReplyHandler、AiChatManager 到替身 chat-completions 服务（本机空闲端口）
 */
class ChatCommandTest {
  private static HttpServer chatServer;
  private static String baseUrl;

  @BeforeAll
  static void startChatServer() throws IOException {
    // baseUrl uses the port read back from the server's bound address, so it matches whichever
    // port was given.
    chatServer = ChatCompletionsServer.start(0);
    baseUrl = "http://127.0.0.1:" + chatServer.getAddress().getPort() + "/v1";
  }

  @AfterAll
  static void stopChatServer() {
    chatServer.stop(0);
  }

  @BeforeEach
  void defaultConfig() throws CommandSyntaxException {
    // The server and config file are shared by every test, so configs left by earlier tests are
    // removed first.
    TestServer.removeAllConfigs();
    run("syrenix config add default anykey " + baseUrl + " test-model");
    run("syrenix config switch default");
  }

  /**
   * await stops at the first line containing the marker, so the last line it returns is the newest
   * reply.
   */
  private static String lastReply() throws InterruptedException {
    List<String> lines = await("[SyreNix]: ");
    return lines.get(lines.size() - 1);
  }

  @Test
  void chatShowsTheReplyAndKeepsThePlayersHistory() throws Exception {
    // The command returns 1 at once; the echo, the thinking notice and the reply arrive later. "2
    // messages" is the system prompt plus "hello".
    assertEquals(1, run("syrenix chat hello"));
    assertEquals(List.of("[Steve] : hello", "AI 思考中...", "[SyreNix]: [test-model · 2 messages] hello"),
        await("[SyreNix]: "));
    run("syrenix chat again");
    // 4 messages: system, hello, the first reply, and again.
    assertEquals("[SyreNix]: [test-model · 4 messages] again", lastReply());
    // 别的玩家有自己的历史
    run(new class_3222(TestServer.SERVER, "Alex").method_5671(), "syrenix chat hi");
    // Alex's first chat is back at 2 messages, so history is kept per player.
    assertEquals("[SyreNix]: [test-model · 2 messages] hi", lastReply());
  }

  @Test
  void chatNeedsAPlayerAndAUsableConfig() throws Exception {
    // A source built with null as its second argument gets 0 and the players-only error.
    assertEquals(0, run(new class_2168(TestServer.SERVER, null), "syrenix chat hello"));
    assertEquals(List.of("✘ 此命令只能由玩家执行"), output());

    TestServer.removeAllConfigs();
    run("syrenix chat hello");
    assertTrue(output().contains("✘ AI 服务未初始化"));
  }

  @Test
  void uimSendsThePlayersInformationWithTheMessage() throws Exception {
    String info = "玩家名称: Steve\n玩家UUID: " + TestServer.STEVE.method_5667() + "\n[玩家消息]\n";
    // Quoted, the whole text including /uim is the message, and the expected reply shows it kept.
    // Unquoted "hi UIM" sends only "hi" after the player block.
    run("syrenix chat \"hi /uim\"");
    assertTrue(lastReply().endsWith(info + "hi /uim"));
    run("syrenix chat hi UIM");
    assertTrue(lastReply().endsWith(info + "hi"));
    // 其他命令参数发送原文
    run("syrenix chat hi other");
    // An unknown second word sends "hi" with no player block.
    assertTrue(lastReply().endsWith("messages] hi"));
  }

  @Test
  void actionsRunAsThePlayerAndTheirResultsGoBackToTheAi() throws Exception {
    // As the assertions expect, a message starting with "run:" gets a reply with an
    // execute_command action for the rest. The first reply shows before the status output, then
    // the result line. The detail from ExecuteCommandAction goes back in a 4-message follow-up.
    run("syrenix chat \"run: syrenix status\"");
    List<String> lines = await("[SyreNix]: [test-model · 4 messages] [系统反馈]");
    int results = lines.indexOf("[操作结果]");
    assertTrue(lines.indexOf("[SyreNix]: [test-model · 2 messages] run: syrenix status") < results, lines.toString());
    assertTrue(lines.indexOf("║ \b配置名: default") < results, lines.toString());
    assertEquals("  ✓ 执行命令 /syrenix status", lines.get(results + 1));
    assertTrue(lines.get(lines.size() - 1).contains("命令: /syrenix status\n结果: 1"));

    // The slash is stripped before running, yet the result line shows "/syrenix nothing" because
    // the action adds "/" back. The unknown subcommand fails with ✗.
    run("syrenix chat \"run: /syrenix nothing\"");
    lines = await("[系统反馈]");
    assertTrue(lines.get(lines.indexOf("[操作结果]") + 1).startsWith("  ✗ 执行命令 /syrenix nothing 失败: "), lines.toString());
  }

  @Test
  void aSwitchTakesEffectOnThePlayersNextChat() throws Exception {
    run("syrenix chat hello");
    // Waiting here keeps the first reply from arriving after the switch.
    lastReply();
    run("syrenix config add other anykey " + baseUrl + " other-model");
    run("syrenix config switch other");
    run("syrenix chat hello");
    // The new model answers and the count restarts at 2.
    assertEquals("[SyreNix]: [other-model · 2 messages] hello", lastReply());
  }
}

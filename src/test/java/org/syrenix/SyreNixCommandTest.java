/*
 * Checks the /syrenix command tree on the shared TestServer: help, status, and config list, add,
 * remove and switch. It checks their result codes (1 on success, 0 on failure), their output
 * lines, and saving to config/syrenix_configs.json. Several tests rely on config remove resetting
 * the manager in AiReplyHandler, so that the next command creates a new one and rereads the file.
 */
package org.syrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.syrenix.TestServer.output;
import static org.syrenix.TestServer.run;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.syrenix.ai.config.AiConfigStore;

class SyreNixCommandTest {

  @BeforeEach
  void noConfigs() throws CommandSyntaxException {
    // Configs live in one file and one manager for the whole run, so each test starts empty.
    TestServer.removeAllConfigs();
  }

  @Test
  void startRegistersTheSyrenixCommand() throws CommandSyntaxException {
    // TestServer 按 fabric.mod.json 调用 SyreNix.onInitialize，命令随命令管理器注册
    assertEquals(1, run("syrenix"));
  }

  @Test
  void helpListsTheCommands() throws CommandSyntaxException {
    // A bare /syrenix prints the help.
    run("syrenix");
    String help = String.join("\n", output());
    assertTrue(help.contains("SyreNix 帮助中心"), help);
    assertTrue(help.contains("/syrenix chat <消息> <命令> - 与AI助手聊天"), help);
    assertTrue(help.contains("/syrenix config [list,add,switch]"), help);
  }

  @Test
  void statusShowsTheActiveConfigWithAMaskedKey() throws CommandSyntaxException {
    run("syrenix config add st secret http://127.0.0.1:9/v1 m1");
    run("syrenix config switch st");
    assertEquals(1, run("syrenix status"));
    List<String> lines = output();
    assertTrue(lines.contains("║ \b配置名: st"), lines.toString());
    assertTrue(lines.contains("║ \b模型名: m1"), lines.toString());
    // The key "secret" is never shown; status prints six asterisks instead.
    assertTrue(lines.contains("║ \b密钥: ******"), lines.toString());
    assertTrue(lines.contains("║ \burl: http://127.0.0.1:9/v1"), lines.toString());
  }

  @Test
  void listNumbersTheSavedConfigs() throws CommandSyntaxException {
    run("syrenix config add first k http://127.0.0.1:9/v1 m");
    run("syrenix config add second k http://127.0.0.1:9/v1 m");
    assertEquals(1, run("syrenix config list"));
    List<String> lines = output();
    // Numbering starts at 1 and follows the order in which configs were added.
    assertTrue(lines.contains("║  1. first"), lines.toString());
    assertTrue(lines.contains("║  2. second"), lines.toString());
  }

  @Test
  void addSavesTheConfigToTheFile() throws Exception {
    assertEquals(1, run("syrenix config add saved k1 http://127.0.0.1:9/v1 m1"));
    assertEquals(List.of("成功：添加新的配置"), output());
    // The check expects a space after the colon, so it depends on the file's JSON layout.
    assertTrue(Files.readString(Path.of("config", "syrenix_configs.json")).contains("\"baseUrl\": \"http://127.0.0.1:9/v1\""));

    // 重新读文件（如重启后）仍能找到
    AiConfigStore reloaded = new AiConfigStore();
    reloaded.load();
    // find looks the config up by name, here giving the model name m1.
    assertEquals("m1", reloaded.find("saved").getModelName());
  }

  @Test
  void defaultConfigIsSwitchedToWhenTheManagerIsCreated() throws CommandSyntaxException {
    run("syrenix config add default k1 http://127.0.0.1:9/v1 m1");
    run("syrenix config add other k2 http://127.0.0.1:9/v1 m2");
    run("syrenix config remove other"); // 重置后重新创建管理器
    // No switch was run, yet status shows default, because a newly created manager switches to the
    // config with that name.
    run("syrenix status");
    assertTrue(output().contains("║ \b配置名: default"));
  }

  @Test
  void removeDeletesAKnownConfigAndRejectsAnUnknownOne() throws CommandSyntaxException {
    run("syrenix config add gone k http://127.0.0.1:9/v1 m");
    // An unknown name gives 0 and an error naming it; a known one gives 1.
    assertEquals(0, run("syrenix config remove nothere"));
    assertEquals(List.of("✘ 错误：删除配置 nothere 失败！"), output());
    assertEquals(1, run("syrenix config remove gone"));
    assertEquals(List.of("成功：删除配置: gone"), output());
    run("syrenix config list");
    // The list header shows the count, here 0.
    assertTrue(output().contains("║     \tSyreNix AI配置列表(0个)\t"));
  }

  @Test
  void switchChangesTheActiveConfigAndRejectsAnUnknownOne() throws CommandSyntaxException {
    run("syrenix config add one k http://127.0.0.1:9/v1 m1");
    run("syrenix config add two k http://127.0.0.1:9/v1 m2");
    assertEquals(0, run("syrenix config switch nothere"));
    assertEquals(List.of("✘ 错误：切换配置 nothere 失败！"), output());
    assertEquals(1, run("syrenix config switch two"));
    assertEquals(List.of("成功：切换配置: two"), output());
    run("syrenix status");
    assertTrue(output().contains("║ \b配置名: two"));
  }

  @Test
  void aNewManagerWithoutDefaultWorksOnTheFirstCommand() throws CommandSyntaxException {
    // 删除后 AiReplyHandler 重新创建管理器，和新服务器第一次一样
    run("syrenix config add temp k http://127.0.0.1:9/v1 m");
    run("syrenix config remove temp");
    // With the last config removed, the new manager has nothing to show, so status returns 0.
    assertEquals(0, run("syrenix status"));
    assertEquals(List.of("✘ AI配置为空！"), output());

    run("syrenix config add temp k http://127.0.0.1:9/v1 m");
    run("syrenix config remove temp");
    // After a second reset, add is the first command the new manager sees, and it still succeeds.
    assertEquals(1, run("syrenix config add first k http://127.0.0.1:9/v1 m"));
  }

  @Test
  void aMalformedConfigFileLoadsAsNoConfigs() throws Exception {
    run("syrenix config add temp k http://127.0.0.1:9/v1 m");
    run("syrenix config remove temp"); // 重置，下一条命令重新读文件
    // The truncated JSON is written after the reset, so the next command's manager reads it.
    Files.writeString(Path.of("config", "syrenix_configs.json"), "[{\"name\": ");
    // The broken file loads as an empty list instead of failing the command, and adding works
    // afterwards.
    assertEquals(1, run("syrenix config list"));
    assertTrue(output().contains("║     \tSyreNix AI配置列表(0个)\t"));
    assertEquals(1, run("syrenix config add first k http://127.0.0.1:9/v1 m"));
  }

  @Test
  void switchAfterARemovalActsOnTheConfigThatStatusShows() throws CommandSyntaxException {
    run("syrenix config add a k http://127.0.0.1:9/v1 m1");
    run("syrenix config add b k http://127.0.0.1:9/v1 m2");
    run("syrenix config remove a");
    // After a is removed, switch b still succeeds and status reports b, so switch and status agree
    // on which config they mean.
    assertEquals(1, run("syrenix config switch b"));
    run("syrenix status");
    assertTrue(output().contains("║ \b配置名: b"));
  }
}

/*
 * Registers the /syrenix command tree with Brigadier and routes each branch to a static handler.
 * chat goes to ChatCommandHandler, status goes to StatusCommandHandler, and the config list, add,
 * remove and switch branches go to ConfigCommandHandler. The bare command goes to a local help
 * printer. The argument names set here are the keys under which Brigadier stores the parsed values
 * in the context passed to each handler.
 */
package org.syrenix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

import org.syrenix.command.handler.MessageHelper;
import org.syrenix.command.handler.command.ChatCommandHandler;
import org.syrenix.command.handler.command.ConfigCommandHandler;
import org.syrenix.command.handler.command.StatusCommandHandler;

/**
 * SyreNix 命令注册类
 * 负责注册所有 syrenix 相关命令的结构定义
 * 命令处理逻辑已分离到独立的处理器类中
 */
public class SyreNixCommand {

  /**
   * 注册所有 syrenix 命令
   *
   * @param dispatcher      命令分发器
   * @param registryAccess  注册表访问权限
   * @param environment     命令环境
   */
  public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
    // Both chat forms call the same handler, with or without the trailing command word.
    // StringArgumentType.string() takes one unquoted word or a quoted phrase, so a chat message or
    // config value with spaces must be quoted, while word() allows no quotes or spaces. The remove
    // and switch names use greedyString(), which takes the rest of the input, so each is the last
    // argument of its branch. config add runs only when all four values are given; stopping
    // earlier reaches no node with an executes handler.
    dispatcher.register(
      class_2170.method_9247("syrenix")
        // 默认执行帮助命令
        .executes(SyreNixCommand::executeHelp)

        // /syrenix chat 子命令 - 与AI助手聊天（消息参数，可再跟命令参数）
        .then(class_2170.method_9247("chat")
          // 带消息参数
          .then(class_2170.method_9244("message", StringArgumentType.string())
            .executes(ChatCommandHandler::execute)
            // 消息之后的命令参数
            .then(class_2170.method_9244("command", StringArgumentType.word())
              .executes(ChatCommandHandler::execute))))

        // /syrenix status 子命令
        .then(class_2170.method_9247("status")
          .executes(StatusCommandHandler::execute))

        // /syrenix config 子命令
        .then(class_2170.method_9247("config")
          // /syrenix config list 列出所有配置
          .then(class_2170.method_9247("list")
            .executes(ConfigCommandHandler::configListExecutes))

          // /syrenix config add 添加配置
          .then(class_2170.method_9247("add")
            .then(class_2170.method_9244("configName", StringArgumentType.string())
              .then(class_2170.method_9244("apiKey", StringArgumentType.string())
                .then(class_2170.method_9244("baseUrl", StringArgumentType.string())
                  .then(class_2170.method_9244("modelName", StringArgumentType.string())
                    .executes(ConfigCommandHandler::configAddExecutes))))))

          // /syrenix config remove 移除配置
          .then(class_2170.method_9247("remove")
            .then(class_2170.method_9244("removedConfigName", StringArgumentType.greedyString())
              .executes(ConfigCommandHandler::configRemoveExecutes)))

          // /syrenix config switch 切换配置
          .then(class_2170.method_9247("switch")
            .then(class_2170.method_9244("switchConfigName", StringArgumentType.greedyString())
              .executes(ConfigCommandHandler::configSwitchExecutes))))
    );
  }

  /**
   * 执行帮助命令 - 显示帮助信息
   */
  private static int executeHelp(CommandContext<class_2168> context) {
    // Every help line goes to this source alone, with broadcast to operators turned off.
    class_2168 source = context.getSource();

    MessageHelper.sendMessage(source, "\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
    // The § codes inside the strings set the chat colour and style for the text that follows them.
    MessageHelper.sendMessage(source, "§6║                  \t§f§lSyreNix §b帮助中心§6\t");
    MessageHelper.sendMessage(source, "§6║");
    MessageHelper.sendMessage(source, "§6║ \r§f/syrenix status§7 - 查看状态§6");
    MessageHelper.sendMessage(source, "§6║ \r§f/syrenix chat <消息> <命令>§7 - 与AI助手聊天 §6");
    MessageHelper.sendMessage(source, "§6║ \r§f/syrenix status§7 - 查看当前ai的状态 §6");
    MessageHelper.sendMessage(source, "§6║ \r§f/syrenix config [list,add,switch]§7 - AI的配置 §6");
    MessageHelper.sendMessage(source, "\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
    // An empty message puts a blank line before the hint.
    MessageHelper.sendMessage(source, "");
    MessageHelper.sendMessage(source, "§b💡 提示: §7使用 §f/syrenix chat <消息> §7开始对话");

    // Returning 1 reports one success to Brigadier, which passes it back as the command result.
    return 1;
  }
}

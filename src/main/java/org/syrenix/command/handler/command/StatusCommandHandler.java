/*
 * Shows the active AI config to the command source. It reads the config from the manager held by
 * AiReplyHandler, masks the API key, and sends a block of lines with the name, model name, masked
 * key and base URL. If the manager has no config, it logs an error, tells the source and returns
 * 0.
 */
package org.syrenix.command.handler.command;

import com.mojang.brigadier.context.CommandContext;

import java.util.Collections;

import net.minecraft.class_2168;

import org.syrenix.SyreNix;
import org.syrenix.ai.config.AiConfig;
import org.syrenix.ai.config.AiConfigManager;
import org.syrenix.command.handler.AiReplyHandler;
import org.syrenix.command.handler.MessageHelper;

/**
 * Handler for the status command
 */
public class StatusCommandHandler {

    public static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        AiConfigManager manager = AiReplyHandler.getManager();
        // The config is read fresh from the manager on every run; nothing is cached here, so a
        // switch shows up immediately.
        AiConfig config = manager.getConfig();

        if (config == null) {
            SyreNix.LOGGER.error("AI配置为空！");
            MessageHelper.sendError(source, "AI配置为空！");
            return 0;
        }

        // 密钥以等长的 * 显示
        String apiKey = String.join("", Collections.nCopies(config.getApiKey().length(), "*"));

        // Opening line, sent before the title and the four detail lines.
        MessageHelper.sendMessage(source,
                "\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        MessageHelper.sendMessage(source,
                "\u00a76\u2551                    \t\u00a7f\u00a7lMineOpBot \u00a7bAI\u72b6\u6001\u00a76\t");
        MessageHelper.sendMessage(source, "§6║");
        MessageHelper.sendMessage(source, "§6║ \b§f配置名: §b" + config.getName() + "§6");
        MessageHelper.sendMessage(source, "§6║ \b§f模型名: §b" + config.getModelName() + "§6");
        MessageHelper.sendMessage(source, "§6║ \b§f密钥: §b" + apiKey + "§6");
        MessageHelper.sendMessage(source, "§6║ \b§furl: §b" + config.getBaseUrl() + "§6");
        // Closing line, sent after the URL line. It is also the last output of a successful run,
        // which returns 1.
        MessageHelper.sendMessage(source,
                "\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563");

        return 1;
    }
}

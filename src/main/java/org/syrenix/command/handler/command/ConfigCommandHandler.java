/*
 * Runs the config list, add, remove and switch subcommands against the AiConfigManager held by
 * AiReplyHandler and that manager's AiConfigStore. Both are cached in static fields on first use.
 * A successful removal resets AiReplyHandler and clears both caches, so the next command fetches
 * them again. A successful switch goes through the manager and then clears all chat sessions. Each
 * handler returns 1 on success and 0 after sending an error to the source.
 */
package org.syrenix.command.handler.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.class_2168;

import org.syrenix.SyreNix;
import org.syrenix.ai.config.AiConfig;
import org.syrenix.ai.config.AiConfigManager;
import org.syrenix.ai.config.AiConfigStore;
import org.syrenix.command.handler.AiReplyHandler;
import org.syrenix.command.handler.MessageHelper;

/**
 * Handler for all config-related commands.
 */
public class ConfigCommandHandler {

    /** 配置管理器 */
    private static AiConfigManager manager = null;

    /** AI配置存储 */
    private static AiConfigStore store = null;

    /**
     * 加载配置管理器。
     * 从 {@link AiReplyHandler} 获取。
     */
    private static AiConfigManager loadManager() {
        // If getManager returns null, the field stays null and the next call asks again.
        if (manager == null) {
            manager = AiReplyHandler.getManager();
        }
        return manager;
    }

    private static AiConfigStore loadStore() {
        // Once set, the store is kept until a removal resets AiReplyHandler.
        if (store == null) {
            // The store always comes from the manager, so it is only as current as the cached
            // manager.
            AiConfigManager configManager = loadManager();
            store = configManager.getStore();
        }
        return store;
    }

    /**
     * 列出所有AI配置
     */
    public static int configListExecutes(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        AiConfigManager configManager = loadManager();

        // Only the list command checks the manager and store for null before using them.
        if (configManager == null) {
            MessageHelper.sendError(source, "§c错误：配置管理服务未初始化");
            return 0;
        }

        AiConfigStore configStore = loadStore();
        if (configStore == null) {
            MessageHelper.sendError(source, "§c错误：配置存储未初始化");
            return 0;
        }

        List<AiConfig> configs = configStore.getAll();

        SyreNix.LOGGER.info("ai配置列表个数：{}", configs.size());

        // Sent before the title line, which includes the number of configs.
        MessageHelper.sendMessage(source,
                "\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
        MessageHelper.sendMessage(source,
                "§6║     \t§f§lSyreNix §aAI配置列表(" + configs.size() + "个)§6\t");
        MessageHelper.sendMessage(source, "§6║");

        // Numbering starts at 1 and follows the order returned by getAll, so three configs are
        // shown as 1., 2. and 3.
        int i = 1;
        for (AiConfig config : configs) {
            MessageHelper.sendMessage(source, "§6║  §f" + i++ + ". §b" + config.getName() + "§6");
        }

        // Sent after the entries. With no configs, only the opening line, the title, an empty
        // marker line and this line appear.
        MessageHelper.sendMessage(source,
                "\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563");
        return 1;
    }

    public static int configAddExecutes(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String configName = StringArgumentType.getString(context, "configName");
        String apiKey = StringArgumentType.getString(context, "apiKey");
        String baseUrl = StringArgumentType.getString(context, "baseUrl");
        String modelName = StringArgumentType.getString(context, "modelName");

        AiConfigStore configStore = loadStore();

        // The four command arguments are passed in the order name, key, url, model. A false result
        // from add is reported as a failure naming the config.
        AiConfig aiConfig = new AiConfig(configName, apiKey, baseUrl, modelName);
        boolean result = configStore.add(aiConfig);
        if (!result) {
            MessageHelper.sendError(source, "§c错误：添加配置 " + configName + " 失败！");
            return 0;
        }

        MessageHelper.sendMessage(source, "§a成功：添加新的配置");
        return 1;
    }

    public static int configRemoveExecutes(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String configName = StringArgumentType.getString(context, "removedConfigName");
        AiConfigStore configStore = loadStore();

        // 尝试删除配置
        boolean result = configStore.remove(configName);
        if (!result) {
            MessageHelper.sendError(source, "§c错误：删除配置 " + configName + " 失败！");
            return 0;
        }

        // 重置 AiReplyHandler，之后重新向它获取管理器和存储
        AiReplyHandler.reset();
        // Clearing both fields makes loadManager and loadStore fetch fresh objects after the
        // reset. Without this, objects cached before the reset would stay in use.
        manager = null;
        store = null;

        MessageHelper.sendMessage(source, "§a成功：删除配置: " + configName);
        return 1;
    }

    public static int configSwitchExecutes(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String configName = StringArgumentType.getString(context, "switchConfigName");
        AiConfigManager configManager = loadManager();

        // 尝试切换配置
        boolean result = configManager.switchConfig(configName);
        // On success the chat sessions are dropped, so each player's next chat uses the new config.
        if (!result) {
            MessageHelper.sendError(source, "§c错误：切换配置 " + configName + " 失败！");
            return 0;
        }
        // Runs only after switchConfig returned true. A failed switch leaves existing sessions
        // untouched.
        AiReplyHandler.clearAllSessions();

        MessageHelper.sendMessage(source, "§a成功：切换配置: " + configName);
        return 1;
    }
}

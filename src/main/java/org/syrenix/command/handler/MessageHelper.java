package org.syrenix.command.handler;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * 消息发送工具类
 * 提供统一的消息发送方法，支持颜色和广播
 */
public final class MessageHelper {

    private MessageHelper() {
        // 工具类，禁止实例化
    }

    /**
     * 发送格式化消息
     *
     * @param source         命令源
     * @param message        消息内容
     * @param formatting     格式化样式（可为null）
     * @param broadcastToOps 是否广播给OP
     */
    public static void sendMessage(class_2168 source, String message,
                                   class_124 formatting, boolean broadcastToOps) {
        class_5250 text = class_2561.method_43470(message);
        if (formatting != null && formatting != class_124.field_1068) {
            text.method_27692(formatting);
        }
        source.method_9226(() -> text, broadcastToOps);
    }

    /**
     * 发送消息（支持广播给OP）
     *
     * @param source         命令源
     * @param message        消息内容
     * @param broadcastToOps 是否广播给OP
     */
    public static void sendMessage(class_2168 source, String message, boolean broadcastToOps) {
        sendMessage(source, message, null, broadcastToOps);
    }

    /**
     * 发送消息（不使用格式化，不广播）
     *
     * @param source  命令源
     * @param message 消息内容
     */
    public static void sendMessage(class_2168 source, String message) {
        sendMessage(source, message, null, false);
    }

    /**
     * 发送成功消息（绿色✔）
     *
     * @param source  命令源
     * @param message 消息内容
     */
    public static void sendSuccess(class_2168 source, String message) {
        sendMessage(source, "§a✔ " + message, class_124.field_1060, false);
    }

    /**
     * 发送错误消息（红色✘）
     *
     * @param source  命令源
     * @param message 消息内容
     */
    public static void sendError(class_2168 source, String message) {
        sendMessage(source, "§c✘ " + message, class_124.field_1061, false);
    }

    /**
     * 发送聊天消息（包含玩家名称）
     *
     * @param source     命令源
     * @param playerName 玩家名称
     * @param message    聊天内容
     */
    public static void sendChatMessage(class_2168 source, String playerName, String message) {
        String formattedMessage = String.format("§7[§b%s§7] §f: %s", playerName, message);
        sendMessage(source, formattedMessage, class_124.field_1068, false);
    }

    /**
     * 发送 AI 回复消息
     *
     * @param source     命令源
     * @param aiResponse AI 回复内容
     */
    public static void sendAiResponse(class_2168 source, String aiResponse) {
        String formattedMessage = "§b§l[SyreNix]§r: §a" + aiResponse + "§r";
        sendMessage(source, formattedMessage, false);
    }
}

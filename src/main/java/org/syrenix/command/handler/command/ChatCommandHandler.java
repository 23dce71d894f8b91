/*
 * Handles the chat command for a player. It echoes the player's message in game, shows a
 * "thinking" note, picks a command type, builds the text to send, and hands it to
 * AiReplyHandler.sendReply along with the player's UUID string. The type comes from the optional
 * "command" argument when the command ran through that child node; otherwise
 * UserMessageCommandParser parses it from the message text. A UIM type wraps the message with
 * player details via UserInformationMessage, and every other type sends the raw message. All
 * methods are static and keep no state.
 */
package org.syrenix.command.handler.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.syrenix.SyreNix;
import org.syrenix.ai.chat.UserInformationMessage;
import org.syrenix.ai.util.UserMessageCommandParser;
import org.syrenix.command.handler.AiReplyHandler;
import org.syrenix.command.handler.MessageHelper;

/**
 * Handler for the chat command
 */
public class ChatCommandHandler {

    /**
     * Returns 0 with only an error message when there is no player behind the source. Returns 1
     * once the request has been passed to AiReplyHandler.
     */
    public static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3222 player = source.method_44023();

        // A null player means the source is not a player, so the command stops before any logging
        // or request.
        if (player == null) {
            MessageHelper.sendError(source, "此命令只能由玩家执行");
            return 0;
        }

        // 获取玩家输入消息（必须存在）
        String message = StringArgumentType.getString(context, "message");
        
        // 尝试获取可选的命令参数（如果命令来自子节点）
        String commandArg = tryGetArgument(context, "command");
        
        String playerName = player.method_5477().getString();
        // The UUID's string form is the second argument to sendReply, so each player gets a
        // distinct key there.
        UUID uuid = player.method_5667();

        SyreNix.LOGGER.info("[Chat] 玩家 {}: {}", playerName, message);

        // 在游戏中显示玩家的消息
        MessageHelper.sendChatMessage(source, playerName, message);

        // 显示 AI 思考中提示
        showThinkingIndicator(player);

        // 解析命令类型：优先使用子命令参数，否则回退到文本解析
        UserMessageCommandParser.CommandType commandType = resolveCommandType(message, commandArg);

        // 根据命令类型构建消息
        String userMessage = buildUserMessage(player, message, commandType);

        SyreNix.LOGGER.info("命令类型: {}, 消息: {}", commandType.name(), message);

        // 发送请求并处理 AI 回复
        AiReplyHandler.sendReply(source, uuid.toString(), userMessage);

        return 1;
    }

    /**
     * 尝试获取可选的命令参数（命令来自子节点）
     * 该方法会捕获异常，因为参数只存在于命令子节点中
     * 
     * @param context 命令上下文
     * @param argumentName 参数名称
     * @return 参数值，如果不存在则返回 null
     */
    private static String tryGetArgument(CommandContext<class_2168> context, String argumentName) {
        // Brigadier's getString throws IllegalArgumentException when the context has no argument
        // with that name. Only that exception is caught and turned into null.
        try {
            return StringArgumentType.getString(context, argumentName);
        } catch (IllegalArgumentException e) {
            // 参数不存在，返回 null，由调用者处理回退逻辑
            return null;
        }
    }

    private static void showThinkingIndicator(class_3222 player) {
        // The indicator is sent before the type is resolved and the request is made, so it shows
        // while the player waits.
        player.method_7353(class_2561.method_30163("§7AI 思考中..."), true);
    }

    private static UserMessageCommandParser.CommandType resolveCommandType(String message, String commandArg) {
        // 如果有命令参数（来自子节点），直接使用
        if (commandArg != null) {
            // Only the exact value "UIM" maps to a known type. Any other value, such as "abc",
            // gives UNKNOWN and skips text parsing entirely.
            return switch (commandArg) {
                case "UIM" -> UserMessageCommandParser.CommandType.UIM;
                default -> UserMessageCommandParser.CommandType.UNKNOWN;
            };
        }

        // 否则从消息文本中解析
        UserMessageCommandParser.ParseResult parseResult = UserMessageCommandParser.parse(message);
        SyreNix.LOGGER.debug("消息解析结果: {}", parseResult);

        // A parse that is not a valid command yields UNKNOWN whatever type it carries.
        return parseResult.isValidCommand()
                ? parseResult.type()
                : UserMessageCommandParser.CommandType.UNKNOWN;
    }

    private static String buildUserMessage(
            class_3222 player,
            String message,
            UserMessageCommandParser.CommandType commandType) {
        return switch (commandType) {
            case UIM -> UserInformationMessage.fromPlayer(player, message).toString();
            case UNKNOWN -> message;
            // Reached for enum values other than UIM and UNKNOWN. It logs a warning and sends the
            // message unchanged.
            default -> {
                SyreNix.LOGGER.warn("未知命令类型: {}", commandType);
                yield message;
            }
        };
    }
}

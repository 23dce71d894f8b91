/*
 * Sends a player's message to the AI through a per-session AiChatManager, shows the reply, runs
 * any actions parsed from it and feeds their results back to the same session. All state is
 * static: one lazily built pair of AiConfigStore and AiConfigManager, plus a concurrent map from
 * session id to chat manager. The feedback goes out as a new sendReply on a virtual thread, so a
 * reply whose actions report results starts another round. reset drops the configuration pair and
 * every session.
 */
package org.syrenix.command.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.syrenix.SyreNix;
import org.syrenix.ai.action.ActionCallback;
import org.syrenix.ai.action.ActionManager;
import org.syrenix.ai.action.ActionParser;
import org.syrenix.ai.chat.AiChatManager;
import org.syrenix.ai.config.AiConfigManager;
import org.syrenix.ai.config.AiConfigStore;

/**
 * AI 回复处理器
 * 负责 AI 对话的执行和结果显示
 * 支持有状态对话（保持会话历史）
 */
public final class AiReplyHandler {

    private static AiConfigStore configStore;
    private static AiConfigManager configManager;
    /**
     * computeIfAbsent creates each entry once per id with the model current at that moment, and
     * the entry is not rebuilt when the configuration later switches.
     */
    private static final Map<String, AiChatManager> sessions = new ConcurrentHashMap<>();

    private AiReplyHandler() {
        // 工具类，禁止实例化
    }

    /**
     * 发送消息给 AI 并显示回复（使用当前配置）
     */
    public static void sendReply(class_2168 source, String sessionId, String message) {
        sendReply(source, sessionId, message, null);
    }

    /**
     * 发送消息给 AI 并显示回复（可指定配置）
     *
     * @param source     命令源
     * @param sessionId 会话ID
     * @param message    消息内容
     * @param configName 使用的配置名称，null 或空则使用当前配置
     */
    public static void sendReply(class_2168 source, String sessionId, String message, String configName) {
        // 获取配置
        AiConfigManager manager = getManager();
        if (manager == null) {
            MessageHelper.sendError(source, "§c请先配置 AI: /syrenix config add");
            return;
        }

        // A named configuration switches the shared manager, so it stays active for later calls
        // from every session; if the switch fails, the previous model stays.
        if(configName!=null&&!configName.isEmpty()){
            manager.switchConfig(configName);
        }

        // Still null when neither the "default" configuration nor any later switch produced a
        // model.
        if (manager.getModel() == null) {
            MessageHelper.sendError(source, "§cAI 服务未初始化");
            return;
        }

        // 获取对话模型
        AiChatManager chat = sessions.computeIfAbsent(sessionId,
                id -> new AiChatManager(manager.getModel(), id));

        try {
            // Read before chat so that the response callback below can pass it to the actions.
            class_3222 player = source.method_44023();

            // The first callback does nothing; the second hands the completed response to
            // handleAiResponse, which shows the text and runs any actions.
            chat.chat(message, token -> {
            }, response -> handleAiResponse(source, sessionId, player, response));

        } catch (Exception e) {
            MessageHelper.sendError(source, "§c对话失败: " + e.getMessage());
            SyreNix.LOGGER.error("AI 对话异常", e);
        }
    }

    /**
     * 处理 AI 响应，执行动作
     */
    private static void handleAiResponse(class_2168 source, String sessionId, class_3222 player, String response) {
        // 解析动作
        ActionParser.ParseResult parseResult = ActionParser.parseFromResponse(response);

        // 显示对话内容
        if (!parseResult.message().isEmpty()) {
            // An empty message part is skipped, so a reply made only of actions prints no AI line.
            MessageHelper.sendAiResponse(source, parseResult.message());
        }

        // 执行动作并收集反馈发送给AI
        if (parseResult.hasActions()) {
            executeActions(source, sessionId, player, parseResult.tasks());
        }
    }

    /**
     * 执行动作列表
     */
    private static void executeActions(class_2168 source, String sessionId, class_3222 player, List<ActionParser.ActionTask> tasks) {
        List<String> successes = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        List<String> details = new ArrayList<>();

        ActionCallback callback = ActionCallback.collect(successes, failures, details);

        for (ActionParser.ActionTask task : tasks) {
            ActionManager.execute(player, task.name(), task.params(), callback);
        }

        // 显示执行结果
        if (!successes.isEmpty() || !failures.isEmpty()) {
            MessageHelper.sendMessage(source, "§7[操作结果]");
            successes.forEach(msg -> MessageHelper.sendMessage(source, "  §a✓ " + msg));
            failures.forEach(msg -> MessageHelper.sendMessage(source, "  §c✗ " + msg));

            // 给 AI 发送系统反馈
            sendFeedbackToAi(source, sessionId, successes, failures, details);
        }
    }

    /**
     * 给 AI 发送操作结果反馈
     */
    private static void sendFeedbackToAi(class_2168 source, String sessionId, List<String> successes, List<String> failures, List<String> details) {
        StringBuilder feedback = new StringBuilder("[系统反馈] 操作执行结果:\n");

        if (!successes.isEmpty()) {
            feedback.append("成功: ").append(String.join(", ", successes)).append("\n");
        }

        if (!failures.isEmpty()) {
            feedback.append("失败: ").append(String.join(", ", failures)).append("\n");
        }

        if (!details.isEmpty()) {
            feedback.append("\n详细执行结果:\n");
            // Numbering starts at 1, so the first entry is headed "--- 操作 1 ---".
            for (int i = 0; i < details.size(); i++) {
                feedback.append("--- 操作 ").append(i + 1).append(" ---\n");
                feedback.append(details.get(i)).append("\n");
            }
        }

        // 使用 VirtualThread 异步发送，不阻塞当前流程
        Thread.ofVirtual().start(() -> {
            try {
                sendReply(source, sessionId, feedback.toString());
            } catch (Exception e) {
                SyreNix.LOGGER.error("发送 AI 反馈异常", e);
            }
        });
    }

    /**
     * 获取会话的 ChatManager（用于查询状态等）
     *
     * @param sessionId 会话ID
     * @return ChatManager 或 null
     */
    public static AiChatManager getChatManager(String sessionId) {
        return sessions.get(sessionId);
    }

    /**
     * 清除指定会话的对话历史
     *
     * @param sessionId 会话ID
     * @return true 如果会话存在并成功清除
     */
    public static boolean clearSessionHistory(String sessionId) {
        AiChatManager chat = sessions.get(sessionId);
        if (chat != null) {
            chat.clearHistory();
            SyreNix.LOGGER.info("已清除会话历史: {}", sessionId);
            return true;
        }
        return false;
    }

    /**
     * 移除指定会话
     *
     * @param sessionId 会话ID
     * @return true 如果会话存在并成功移除
     */
    public static boolean removeSession(String sessionId) {
        AiChatManager removed = sessions.remove(sessionId);
        if (removed != null) {
            SyreNix.LOGGER.info("已移除会话: {}", sessionId);
            return true;
        }
        return false;
    }

    /**
     * 清除所有会话
     */
    public static void clearAllSessions() {
        sessions.clear();
        SyreNix.LOGGER.info("已清除所有会话");
    }

    /**
     * 获取当前会话数量
     */
    public static int getSessionCount() {
        return sessions.size();
    }

    /**
     * Builds the store and manager on first use and returns the cached manager afterwards. The
     * store is loaded once, and the manager starts on the configuration named "default" if the
     * store has one.
     */
    public static AiConfigManager getManager() {
        if (configManager != null) {
            return configManager;
        }

        if (configStore == null) {
            configStore = new AiConfigStore();
            configStore.load();
        }

        configManager = new AiConfigManager(configStore);
        configManager.switchConfig("default");
        return configManager;
    }

    /**
     * Clearing both fields makes the next getManager reload the configuration file and select
     * "default" again.
     */
    public static void reset() {
        configStore = null;
        configManager = null;
        sessions.clear();
        SyreNix.LOGGER.info("AI配置和所有会话已重置");
    }
}

/*
 * Keeps one session's history in a window memory and streams model replies for it. Each chat call
 * adds a freshly built system prompt and the user message, then sends the whole memory to the
 * model. Partial tokens go to onToken as they arrive. On completion the AI message is stored and
 * its text goes to onComplete. Errors are only logged.
 */
package org.syrenix.ai.chat;

import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.memory.ChatMemory;
import dev.langchain4j.memory.chat.MessageWindowChatMemory;
import dev.langchain4j.model.chat.response.ChatResponse;
import dev.langchain4j.model.chat.response.StreamingChatResponseHandler;
import dev.langchain4j.model.openai.OpenAiStreamingChatModel;

import java.util.function.Consumer;

import org.syrenix.SyreNix;
import org.syrenix.ai.action.ActionManager;

/**
 * AI 对话管理类
 * 每个会话一个实例，保存该会话的对话历史，通过流式模型对话
 */
public class AiChatManager {
  /**
   * The system message counts toward the 20, and the memory keeps it first when older messages are
   * evicted.
   */
  private static final int MAX_MESSAGES = 20; //保留的历史消息条数

  private final OpenAiStreamingChatModel model;
  private final String sessionId;
  private final ChatMemory memory;

  public AiChatManager(OpenAiStreamingChatModel model, String sessionId) {
    this.model = model;
    this.sessionId = sessionId;
    this.memory = MessageWindowChatMemory.builder().id(sessionId).maxMessages(MAX_MESSAGES)
        .alwaysKeepSystemMessageFirst(true).build();
  }

  /**
   * 发送消息：系统提示、历史和本条消息一起发给模型
   *
   * @param message    用户消息
   * @param onToken    每个流式片段
   * @param onComplete 完整回复文本
   */
  public void chat(String message, Consumer<String> onToken, Consumer<String> onComplete) {
    // The prompt is rebuilt on every call, so actions registered later still appear. The memory
    // holds one system message and replaces a differing one, so the first chat sends 2 messages
    // (system, user) and the second sends 4 (system, user, reply, user).
    memory.add(SystemMessage.from(buildSystemPrompt()));
    memory.add(UserMessage.from(message));

    model.chat(memory.messages(), new StreamingChatResponseHandler() {
      @Override
      public void onPartialResponse(String token) {
        onToken.accept(token);
      }

      @Override
      public void onCompleteResponse(ChatResponse response) {
        // The reply enters the history before onComplete runs, so a chat started from onComplete
        // already includes it.
        memory.add(response.aiMessage());
        onComplete.accept(response.aiMessage().text());
      }

      @Override
      public void onError(Throwable error) {
        SyreNix.LOGGER.error("会话 {} 的 AI 对话失败", sessionId, error);
      }
    });
  }

  /**
   * 清除对话历史
   */
  public void clearHistory() {
    memory.clear();
  }

  /**
   * 系统提示：回复格式和可用的操作
   */
  private static String buildSystemPrompt() {
    // The action list is appended after the format lines, so the model sees every action name it
    // may put in "action".
    return """
        你是 Minecraft 服务器中的 AI 助手 SyreNix。
        只回复一个 JSON 对象，格式如下（action 可省略）：
        {"message": "给玩家看的回复", "action": [{"name": "操作名称", "params": {"参数名": "参数值"}}]}
        需要操作时，只能使用下面列出的操作：
        """ + ActionManager.getAllActionsInfo();
  }
}

/*
 * Holds the active AI configuration and the streaming chat model built from it. It passes adding,
 * removing and looking up named configurations to the shared AiConfigStore. Switching by name
 * first finds the configuration in the store and then builds a new model. The model and config
 * fields change together only when the build succeeds, so a failed switch keeps the previous pair.
 */
package org.syrenix.ai.config;

import dev.langchain4j.model.openai.OpenAiStreamingChatModel;

import org.jetbrains.annotations.NotNull;
import org.syrenix.SyreNix;

/**
 * AI 配置管理类
 * 支持高层配置的获取、切换、加入、删除管理
 */
public class AiConfigManager {
  /**
   * Null until the first successful switch, as is model.
   */
  private AiConfig config; //配置对象
  private OpenAiStreamingChatModel model; //初始化获取的模型
  private final AiConfigStore store;

  public AiConfigManager(AiConfigStore store) {
    this.store = store;
  }

  /**
   * 切换配置（创建新模型实例）
   */
  public boolean switchConfig(@NotNull AiConfig config) {
    try {
      this.model = OpenAiStreamingChatModel.builder()
          .apiKey(config.getApiKey())
          .baseUrl(config.getBaseUrl())
          .modelName(config.getModelName())
          .build();
      this.config = config;
      
      SyreNix.LOGGER.info("切换模型配置：{}", config.getName());
      return true;
    } catch (Exception e) {
      SyreNix.LOGGER.error("切换模型配置{}失败！", config.getName(), e);
      return false;
    }
  }
  
  /**
   * 按名称切换配置
   */
  public boolean switchConfig(@NotNull String configName) {
    AiConfig aiConfig = store.find(configName);
    if (aiConfig == null) {
      SyreNix.LOGGER.warn("配置不存在: {}", configName);
      return false;
    }
    return switchConfig(aiConfig);
  }

  /**
   * 加入新配置
   */
  public boolean addConfig(@NotNull AiConfig config) {
    // Rejects a duplicate name here, although store.add on its own would replace an entry with the
    // same name.
    if (store.find(config.getName()) != null) {
      SyreNix.LOGGER.warn("配置已存在: {}", config.getName());
      return false;
    }
    return store.add(config);
  }
  /**
   * 删除配置
   */
  public boolean removeConfig(@NotNull String configName) {
    return store.remove(configName);
  }
  // ==================== Getter ====================
  public AiConfig getConfig() {
    return config;
  }
  public OpenAiStreamingChatModel getModel() {
    return model;
  }
  public AiConfigStore getStore() {
    return store;
  }
}

package org.syrenix.ai.config;

/**
 * AI 配置
 * 一个 OpenAI 兼容接口的名称、密钥、地址和模型名，由 {@link AiConfigStore} 以 JSON 保存
 */
public class AiConfig {
  private String name; //配置名称
  private String apiKey; //密钥
  private String baseUrl; //接口地址
  private String modelName; //模型名称

  public AiConfig(String name, String apiKey, String baseUrl, String modelName) {
    this.name = name;
    this.apiKey = apiKey;
    this.baseUrl = baseUrl;
    this.modelName = modelName;
  }

  // ==================== Getter ====================
  public String getName() {
    return name;
  }
  public String getApiKey() {
    return apiKey;
  }
  public String getBaseUrl() {
    return baseUrl;
  }
  public String getModelName() {
    return modelName;
  }
}

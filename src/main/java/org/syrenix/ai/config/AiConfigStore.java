/*
 * Keeps the list of AI configurations in memory and mirrors it to a pretty-printed JSON file in
 * the Fabric config directory. load must run before add, remove, find, exists or getAll, because
 * those methods use the list that load sets. A missing, unreadable or malformed file leaves an
 * empty list. add and remove change the list and then rewrite the whole file, and names are
 * matched exactly, including case.
 */
package org.syrenix.ai.config;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.syrenix.SyreNix;

/**
 * AI 配置存储类
 * 负责存储和加载配置到 JSON 文件
 */
public class AiConfigStore {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  /**
   * The anonymous TypeToken subclass keeps the generic element type, so Gson builds AiConfig
   * objects rather than untyped maps.
   */
  private static final Type CONFIG_LIST_TYPE = new TypeToken<List<AiConfig>>() {}.getType();
  private static final String CONFIG_FILE_NAME = "syrenix_configs.json";

  private List<AiConfig> configs;

  private File getConfigFile() {
    File configDir = FabricLoader.getInstance().getConfigDir().toFile();
    return new File(configDir, CONFIG_FILE_NAME);
  }

  /**
   * 加载配置文件
   * @return 配置列表，如果文件不存在则返回空列表
   */
  public List<AiConfig> load() {
    File configFile = getConfigFile();
    if (!configFile.exists()) {
      SyreNix.LOGGER.info("配置文件不存在，初始化空配置列表");
      this.configs = new ArrayList<>();
      return this.configs;
    }

    try (FileReader reader = new FileReader(configFile)) {
      List<AiConfig> loaded = GSON.fromJson(reader, CONFIG_LIST_TYPE);
      // Gson returns null for an empty file, so this falls back to an empty list rather than
      // leaving configs null.
      this.configs = loaded != null ? loaded : new ArrayList<>();
      SyreNix.LOGGER.info("成功加载 {} 个配置", this.configs.size());
    } catch (IOException | JsonParseException e) {
      SyreNix.LOGGER.error("加载配置文件失败: {}", e.getMessage());
      this.configs = new ArrayList<>();
    }

    return this.configs;
  }

  /**
   * 保存配置到文件
   */
  public boolean save() {
    File configFile = getConfigFile();
    try (FileWriter writer = new FileWriter(configFile)) {
      GSON.toJson(configs, writer);
      SyreNix.LOGGER.info("配置已保存到文件");
      return true;
    } catch (IOException e) {
      SyreNix.LOGGER.error("保存配置文件失败: {}", e.getMessage());
      return false;
    }
  }

  /**
   * 添加配置并立即保存
   */
  public boolean add(AiConfig config) {
    // Drops any entry with the same name first, so add also works as replace, and the replacement
    // goes to the end of the list.
    configs.removeIf(c -> c.getName().equals(config.getName()));
    configs.add(config);
    if(!save()){
      SyreNix.LOGGER.error("已添加/更新配置: {}", config.getName());
      return false;
    }
    SyreNix.LOGGER.info("已添加/更新配置: {}", config.getName());
    return true;
  }

  /**
   * 删除配置并立即保存
   */
  public boolean remove(String name) {
    boolean deleted = configs.removeIf(c -> c.getName().equals(name));
    if (deleted) {
      save();
    }
    SyreNix.LOGGER.info("已删除配置: {}", name);
    return deleted;
  }

  /**
   * 查找配置
   */
  public AiConfig find(String name) {
    return configs.stream()
        .filter(c -> c.getName().equals(name))
        .findFirst()
        .orElse(null);
  }

  /**
   * 检查配置是否存在
   */
  public boolean exists(String name) {
    return configs.stream().anyMatch(c -> c.getName().equals(name));
  }

  // ==================== Getter ====================

  public List<AiConfig> getAll() {
    // Returns a copy, so callers cannot change the stored list without going through add or
    // remove.
    return new ArrayList<>(configs);
  }

}

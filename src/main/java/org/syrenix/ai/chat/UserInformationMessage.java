/*
 * Pairs a player's name and UUID with a chat message and renders them as a labelled text block
 * that is sent to the AI.
 */
package org.syrenix.ai.chat;

import java.util.UUID;

import net.minecraft.class_3222;

/**
 * 带玩家信息的用户消息（UIM）
 * toString() 即发给 AI 的文本：玩家名称和 UUID，然后是消息
 */
public class UserInformationMessage {
  private final String playerName;
  private final UUID uuid;
  private final String message;

  private UserInformationMessage(String playerName, UUID uuid, String message) {
    this.playerName = playerName;
    this.uuid = uuid;
    this.message = message;
  }

  /**
   * 由玩家和消息创建
   */
  public static UserInformationMessage fromPlayer(class_3222 player, String message) {
    // The name and UUID are read once, here, and toString uses these stored values.
    return new UserInformationMessage(player.method_5477().getString(), player.method_5667(), message);
  }

  @Override
  public String toString() {
    return "[玩家信息]\n玩家名称: " + playerName + "\n玩家UUID: " + uuid + "\n[玩家消息]\n" + message;
  }
}

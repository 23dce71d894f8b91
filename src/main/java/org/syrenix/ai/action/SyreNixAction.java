package org.syrenix.ai.action;

import java.util.List;
import java.util.Map;

import net.minecraft.class_3222;

/**
 * 操作接口
 * <p>
 * 所有可被 LLM 调用的操作都需要实现此接口
 * </p>
 */
public interface SyreNixAction {
    /**
     * 获取操作名称（唯一标识）
     * 
     * @return 操作名称
     */
    String getName();

    /**
     * 获取操作描述（用于 LLM 理解）
     * <p>
     * 描述应该清晰说明：
     * <ul>
     *   <li>操作做什么</li>
     *   <li>需要什么参数</li>
     *   <li>返回什么结果</li>
     *   <li>注意事项</li>
     * </ul>
     * </p>
     * 
     * @return 操作描述
     */
    String getDescription();

    /**
     * 获取参数描述列表（用于 LLM 理解）
     * <p>
     * 描述格式建议: "参数名 (类型): 描述"<br>
     * 例如:
     * <pre>
     * "target (string): 目标玩家名称"
     * "duration (number): 禁言时长（秒）"
     * "reason (string, 可选): 禁言原因"
     * </pre>
     * </p>
     * 
     * @return 参数描述列表
     */
    default List<String> getParameters() {
        return List.of();
    }

    /**
     * 执行操作
     * 
     * @param player 执行操作的玩家（可能为 null，如控制台执行）
     * @param params 操作参数（从 LLM 提取的结构化参数）
     * @param callback 执行结果回调
     */
    void execute(class_3222 player, Map<String, Object> params, ActionCallback callback);

    /**
     * 检查执行权限
     * <p>
     * 默认允许所有人执行
     * </p>
     * 
     * @param player 请求执行的玩家
     * @return 是否有权限执行
     */
    default boolean hasPermission(class_3222 player) {
        return true;
    }

    /**
     * 获取操作类别
     * <p>
     * 用于分组管理相关操作，默认为 "general"
     * </p>
     * 
     * @return 操作类别名称
     */
    default String getCategory() {
        return "general";
    }

    /**
     * 是否需要玩家在线
     * <p>
     * 如果返回 true，执行前会检查玩家是否在线
     * 默认为 true
     * </p>
     * 
     * @return 是否需要玩家在线
     */
    default boolean requiresPlayer() {
        return true;
    }
}

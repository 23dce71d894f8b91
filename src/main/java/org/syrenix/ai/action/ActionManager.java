package org.syrenix.ai.action;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_3222;

import org.syrenix.ai.action.command.ExecuteCommandAction;

/**
 * Action 管理器
 *
 * 功能：
 * - 注册和注销 Action
 * - 执行 Action
 * - 获取 Action 元数据信息
 * - 生成 LLM 可用的结构化信息
 */
public final class ActionManager {

    /** 已注册的所有 Action */
    private static final Map<String, SyreNixAction> ACTIONS = new HashMap<>();

    /** JSON 序列化工具 */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    static {
        registerDefaults();
    }

    private ActionManager() {}

    /**
     * 注册默认内置的 Action
     */
    private static void registerDefaults() {
        register(new ExecuteCommandAction());
    }

    // ==================== 注册管理 ====================

    /**
     * 注册单个 Action
     * @param action 要注册的 Action 实例
     * @return 是否注册成功
     */
    public static boolean register(SyreNixAction action) {
        if (action == null) {
            return false;
        }
        ACTIONS.put(action.getName(), action);
        return true;
    }

    /**
     * 批量注册 Action
     * @param actions 要注册的 Action 实例列表
     * @return 成功注册的数量
     */
    public static int registerAll(SyreNixAction... actions) {
        int count = 0;
        for (SyreNixAction action : actions) {
            if (register(action)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 注销指定名称的 Action
     * @param name Action 名称
     * @return 是否注销成功（如果不存在返回 false）
     */
    public static boolean unregister(String name) {
        return ACTIONS.remove(name) != null;
    }

    /**
     * 清空所有已注册的 Action
     */
    public static void clear() {
        ACTIONS.clear();
    }

    // ==================== 查询操作 ====================

    /**
     * 获取指定名称的 Action
     * @param name Action 名称
     * @return Action 实例，不存在返回 null
     */
    public static SyreNixAction get(String name) {
        return ACTIONS.get(name);
    }

    /**
     * 检查指定名称的 Action 是否已注册
     * @param name Action 名称
     * @return 是否存在
     */
    public static boolean exists(String name) {
        return ACTIONS.containsKey(name);
    }

    /**
     * 获取所有已注册的 Action
     * @return Action 列表（副本）
     */
    public static List<SyreNixAction> getAll() {
        return new ArrayList<>(ACTIONS.values());
    }

    /**
     * 获取所有已注册的 Action 名称
     * @return 名称集合（副本）
     */
    public static Set<String> getNames() {
        return new HashSet<>(ACTIONS.keySet());
    }

    /**
     * 按类别获取 Action 列表
     * @param category 类别名称
     * @return 该类别下的 Action 列表
     */
    public static List<SyreNixAction> getByCategory(String category) {
        return ACTIONS.values().stream()
                .filter(action -> action.getCategory().equals(category))
                .toList();
    }

    /**
     * 获取所有类别列表
     * @return 类别名称集合
     */
    public static Set<String> getCategories() {
        return ACTIONS.values().stream()
                .map(SyreNixAction::getCategory)
                .collect(Collectors.toSet());
    }

    // ==================== 执行操作 ====================

    /**
     * 执行 Action
     * <p>
     * 包含权限检查和玩家在线检查
     * </p>
     *
     * @param player   执行操作的玩家（可为 null）
     * @param name     Action 名称
     * @param params   输入参数
     * @param callback 执行结果回调
     */
    public static void execute(class_3222 player, String name, Map<String, Object> params, ActionCallback callback) {
        SyreNixAction action = ACTIONS.get(name);

        if (action == null) {
            callback.onComplete(false, "操作不存在: " + name);
            return;
        }

        // 权限检查
        if (!action.hasPermission(player)) {
            callback.onComplete(false, "没有执行此操作的权限: " + name);
            return;
        }

        // 玩家要求检查
        if (action.requiresPlayer() && player == null) {
            callback.onComplete(false, "此操作需要玩家在线");
            return;
        }

        // 执行操作
        action.execute(player, params, callback);
    }

    /**
     * 执行 Action（无参数版本）
     * @param player   执行操作的玩家
     * @param name     Action 名称
     * @param callback 执行结果回调
     */
    public static void execute(class_3222 player, String name, ActionCallback callback) {
        execute(player, name, Map.of(), callback);
    }

    // ==================== 信息获取（供 LLM 使用） ====================

    /**
     * 获取单个 Action 的详细描述
     * @param name Action 名称
     * @return 描述字符串，不存在时返回 null
     */
    public static String getActionDescription(String name) {
        SyreNixAction action = get(name);
        if (action == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("名称: ").append(action.getName()).append("\n");
        sb.append("描述: ").append(action.getDescription()).append("\n");
        sb.append("类别: ").append(action.getCategory()).append("\n");

        List<String> params = action.getParameters();
        if (!params.isEmpty()) {
            sb.append("参数:\n");
            for (String param : params) {
                sb.append("  - ").append(param).append("\n");
            }
        } else {
            sb.append("参数: 无\n");
        }

        return sb.toString();
    }

    /**
     * 获取所有 Action 的描述列表
     * @return 描述字符串列表
     */
    public static List<String> getAllActionDescriptions() {
        return ACTIONS.values().stream()
                .map(action -> String.format("- [%s] %s: %s",
                        action.getCategory(),
                        action.getName(),
                        action.getDescription().replace("\n", " ").trim()))
                .sorted()
                .toList();
    }

    /**
     * 获取所有 Action 的 JSON 格式信息（供 LLM 使用）
     * <p>
     * 返回包含所有 Action 元数据的结构化 JSON
     * </p>
     *
     * @return JSON 格式的 Action 列表
     */
    public static String getAllActionsInfo() {
        List<Map<String, Object>> actionInfos = ACTIONS.values().stream()
                .map(ActionManager::toActionInfo)
                .sorted(Comparator.comparing(a -> (String) a.get("name")))
                .toList();

        return GSON.toJson(Map.of(
                "total", ACTIONS.size(),
                "actions", actionInfos
        ));
    }

    /**
     * 将 Action 转换为信息 Map
     * @param action Action 实例
     * @return 信息 Map
     */
    private static Map<String, Object> toActionInfo(SyreNixAction action) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", action.getName());
        info.put("description", action.getDescription());
        info.put("category", action.getCategory());
        info.put("parameters", action.getParameters());
        info.put("requires_player", action.requiresPlayer());
        return info;
    }

    // ==================== 工具方法 ====================

    /**
     * 验证参数是否符合要求
     * <p>
     * 若操作定义了参数，仅检查是否提供了任意参数
     * </p>
     *
     * @param actionName Action 名称
     * @param params     提供的参数
     * @return 校验错误信息，无错误返回 null
     */
    public static String validateParams(String actionName, Map<String, Object> params) {
        SyreNixAction action = get(actionName);
        if (action == null) {
            return "操作不存在: " + actionName;
        }

        List<String> requiredParams = action.getParameters();
        if (requiredParams.isEmpty()) {
            return null; // 无需参数
        }

        if (params == null || params.isEmpty()) {
            return "缺少参数，需要: " + requiredParams;
        }

        return null;
    }

    /**
     * 获取已注册 Action 的数量
     * @return Action 数量
     */
    public static int size() {
        return ACTIONS.size();
    }

    /**
     * 检查 Action 注册表是否为空
     * @return 是否为空
     */
    public static boolean isEmpty() {
        return ACTIONS.isEmpty();
    }

    /**
     * 获取 Action 统计信息
     * @return 各类别 Action 数量的 Map
     */
    public static Map<String, Integer> getCategoryStats() {
        Map<String, Integer> stats = new HashMap<>();
        for (SyreNixAction action : ACTIONS.values()) {
            stats.merge(action.getCategory(), 1, Integer::sum);
        }
        return stats;
    }

    /**
     * 获取 Action 统计信息字符串
     * @return 格式化的统计信息
     */
    public static String getStatsInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("已注册操作总数: ").append(size()).append("\n");

        Map<String, Integer> categoryStats = getCategoryStats();
        if (!categoryStats.isEmpty()) {
            sb.append("各类别统计:\n");
            categoryStats.forEach((category, count) -> {
                sb.append("  - ").append(category).append(": ").append(count).append("\n");
            });
        }

        return sb.toString();
    }
}

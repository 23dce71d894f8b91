/*
 * Turns a model's text reply into a message plus a list of registered actions to run.
 * parseFromResponse trims an optional markdown code fence and parses the rest with Gson. It then
 * reads the top-level "message" and "action" fields, where "action" may be one object or an array
 * of them. An action is kept only if ActionManager already has its name registered, so
 * registration has to happen before parsing. When the text is blank, is not a JSON object or fails
 * to parse, the result holds no tasks.
 */
package org.syrenix.ai.action;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.syrenix.SyreNix;

/**
 * Action 解析器
 *
 * 解析 AI 返回的 JSON 格式响应，提取文本回复和多个结构化操作命令
 */
public final class ActionParser {

    private ActionParser() {}

    /**
     * 单个操作任务
     *
     * @param name   操作名称
     * @param params 操作参数
     */
    public record ActionTask(String name, Map<String, Object> params) {}

    /**
     * 解析结果
     *
     * @param message 文本回复
     * @param tasks   操作列表（可为空）
     */
    public record ParseResult(String message, List<ActionTask> tasks) {
        /**
         * True when at least one action survived parsing; every return path in this class passes a
         * list, never null.
         */
        public boolean hasActions() {
            return !tasks.isEmpty();
        }
    }

    /**
     * 从 AI 响应中解析 Message 和 Task 列表
     * <p>
     * 直接使用 Gson 解析 JSON 字符串，无需 Map 转换
     * </p>
     *
     * @param response AI 返回的 JSON 字符串
     * @return 解析结果
     */
    public static ParseResult parseFromResponse(String response) {
        // Null or whitespace-only input gives an empty message and no tasks, and the parser is
        // never called.
        if (response == null || response.isBlank()) {
            return new ParseResult("", Collections.emptyList());
        }

        // 清理 AI 回复中可能的 markdown 代码块标记
        String cleanedResponse = cleanResponse(response);

        try {
            JsonElement element = JsonParser.parseString(cleanedResponse);
            // A valid JSON value that is not an object, such as a bare string or an array, is
            // handed back as plain message text.
            if (!element.isJsonObject()) {
                SyreNix.LOGGER.warn("[ActionParser] AI 响应不是 JSON 对象: {}", cleanedResponse);
                return new ParseResult(cleanedResponse, Collections.emptyList());
            }

            JsonObject obj = element.getAsJsonObject();
            String message = extractMessage(obj);
            List<ActionTask> tasks = extractActions(obj);

            return new ParseResult(message, tasks);
        } catch (JsonSyntaxException e) {
            // Malformed JSON, such as ordinary prose from the model, is passed through as the
            // message, with any fences already stripped.
            SyreNix.LOGGER.warn("[ActionParser] JSON 解析失败: {}", e.getMessage());
            return new ParseResult(cleanedResponse, Collections.emptyList());
        }
    }

    /**
     * 清理 AI 回复中可能的 JSON 代码块标记
     * <p>
     * 处理 ```json ... ``` 或 ``` ... ``` 格式的包裹
     */
    private static String cleanResponse(String response) {
        String cleaned = response.trim();

        // 移除开头的 ```json 或 ```
        if (cleaned.startsWith("```json")) {
            // "```json" is 7 characters, so "```json\n{..}\n```" loses the prefix here, loses the
            // closing fence below, and trims to "{..}".
            cleaned = cleaned.substring(7); // 移除 ```json
        } else if (cleaned.startsWith("```")) {
            // Only the three backticks are removed, so a fence tag other than lowercase json stays
            // in the text.
            cleaned = cleaned.substring(3); // 移除 ```
        }

        // 移除结尾的 ```
        if (cleaned.endsWith("```")) {
            // The closing fence is checked on its own, so it is removed even when the text had no
            // opening fence.
            cleaned = cleaned.substring(0, cleaned.length() - 3);
        }

        return cleaned.trim();
    }

    /**
     * 提取文本消息
     */
    private static String extractMessage(JsonObject obj) {
        // A missing or JSON-null message gives an empty string.
        if (obj.has("message") && !obj.get("message").isJsonNull()) {
            JsonElement message = obj.get("message");
            // Strings, numbers and booleans become their text; arrays and objects are kept as
            // their JSON text, so ["a"] stays ["a"].
            return message.isJsonPrimitive() ? message.getAsString() : message.toString();
        }
        return "";
    }

    /**
     * 提取操作列表
     * <p>
     * 支持单个 action 对象或 action 数组
     * </p>
     */
    private static List<ActionTask> extractActions(JsonObject obj) {
        // An absent or null action field means no tasks.
        if (!obj.has("action") || obj.get("action").isJsonNull()) {
            return Collections.emptyList();
        }

        JsonElement actionElement = obj.get("action");

        if (actionElement.isJsonArray()) {
            // 多个操作
            List<ActionTask> tasks = new ArrayList<>();
            // Non-object entries are skipped and invalid objects are dropped, so the surviving
            // tasks keep their order but may be fewer than the array entries.
            for (JsonElement item : actionElement.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    parseActionObject(item.getAsJsonObject()).ifPresent(tasks::add);
                }
            }
            return tasks;
        } else if (actionElement.isJsonObject()) {
            // 单个操作
            return parseActionObject(actionElement.getAsJsonObject())
                    .map(List::of)
                    .orElse(Collections.emptyList());
        }

        // Any other action value, such as a plain string, gives no tasks.
        return Collections.emptyList();
    }

    /**
     * 解析单个 action 对象
     */
    private static Optional<ActionTask> parseActionObject(JsonObject actionObj) {
        // Any primitive is accepted as the name, so a number is read as text, e.g. 5 becomes "5".
        if (!actionObj.has("name") || !actionObj.get("name").isJsonPrimitive()) {
            SyreNix.LOGGER.warn("[ActionParser] action 缺少 name 字段");
            return Optional.empty();
        }

        String name = actionObj.get("name").getAsString();
        // getAsString on a primitive does not return null here, so in practice this test rejects
        // "" and whitespace-only names.
        if (name == null || name.isBlank()) {
            SyreNix.LOGGER.warn("[ActionParser] action name 为空");
            return Optional.empty();
        }

        // 验证操作是否存在
        if (!ActionManager.exists(name)) {
            SyreNix.LOGGER.warn("[ActionParser] 操作不存在: {}", name);
            return Optional.empty();
        }

        // 提取 params
        Map<String, Object> params = new LinkedHashMap<>();
        // A params field that is absent or not an object gives an empty map; LinkedHashMap keeps
        // the JSON key order.
        if (actionObj.has("params") && actionObj.get("params").isJsonObject()) {
            JsonObject paramsObj = actionObj.getAsJsonObject("params");
            for (String key : paramsObj.keySet()) {
                params.put(key, parseValue(paramsObj.get(key)));
            }
        }

        // The params map is wrapped read-only, so callers cannot change the task's params.
        return Optional.of(new ActionTask(name, Collections.unmodifiableMap(params)));
    }

    /**
     * 递归解析 JsonElement 为 Java 对象
     */
    private static Object parseValue(JsonElement element) {
        // JSON null becomes a null value stored under its key.
        if (element.isJsonNull()) {
            return null;
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive p = element.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            } else if (p.isNumber()) {
                // Numbers come back as Number, so callers convert them with intValue() or
                // doubleValue() as needed.
                return p.getAsNumber();
            } else {
                return p.getAsString();
            }
        } else if (element.isJsonArray()) {
            // Array items are converted recursively, and the resulting list is read-only.
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(parseValue(item));
            }
            return Collections.unmodifiableList(list);
        } else if (element.isJsonObject()) {
            // Nested objects become read-only maps in their original key order.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), parseValue(entry.getValue()));
            }
            return Collections.unmodifiableMap(map);
        }
        // JsonElement has only the null, primitive, array and object kinds, so parsed input does
        // not reach this fallback.
        return element.toString();
    }
}

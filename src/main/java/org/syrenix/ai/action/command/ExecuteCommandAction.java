/*
 * Runs one game command as the requesting player and reports through the callback: first a detail
 * line with the command and its result or error, then onComplete with success or failure. Only
 * CommandSyntaxException is caught, so any other exception reaches the caller.
 */
package org.syrenix.ai.action.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;

import net.minecraft.class_3222;

import org.syrenix.ai.action.ActionCallback;
import org.syrenix.ai.action.SyreNixAction;

/**
 * 内置操作：以玩家身份执行一条游戏命令
 */
public class ExecuteCommandAction implements SyreNixAction {

    @Override
    public String getName() {
        return "execute_command";
    }

    @Override
    public String getDescription() {
        return "以请求的玩家身份执行一条 Minecraft 命令，返回命令的执行结果";
    }

    @Override
    public List<String> getParameters() {
        return List.of("command (string): 要执行的命令，开头的 / 可省略");
    }

    @Override
    public String getCategory() {
        return "command";
    }

    @Override
    public void execute(class_3222 player, Map<String, Object> params, ActionCallback callback) {
        // A missing command key becomes the text "null" through String.valueOf, and that text is
        // then run as a command.
        String command = String.valueOf(params.get("command"));
        // Only one leading slash is removed, so "//say hi" runs "/say hi".
        if (command.startsWith("/")) {
            command = command.substring(1);
        }

        try {
            // The int is whatever execute returns for the command; the tests expect 1 for /syrenix
            // status.
            int result = player.method_5682().method_3734().method_9235().execute(command, player.method_5671());
            callback.onDetail("命令: /" + command + "\n结果: " + result);
            callback.onComplete(true, "执行命令 /" + command);
        } catch (CommandSyntaxException e) {
            callback.onDetail("命令: /" + command + "\n错误: " + e.getMessage());
            callback.onComplete(false, "执行命令 /" + command + " 失败: " + e.getMessage());
        }
    }
}

package org.syrenix.ai.action;

import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;

/**
 * 操作回调接口
 * <p>
 * 用于接收操作执行的结果通知
 * </p>
 */
public interface ActionCallback {
    /**
     * 操作完成回调
     * 
     * @param success 是否成功
     * @param message 结果消息
     */
    void onComplete(boolean success, String message);
    
    /**
     * 操作详情回调（用于进度或中间结果）
     * 
     * @param detail 详情信息
     */
    default void onDetail(String detail) {
        // 空实现，子类可选择覆盖
    }
    
    // ==================== 静态工厂方法 ====================
    
    /**
     * 创建简单的回调（使用 Consumer）
     * 
     * @param onSuccess 成功时的处理
     * @param onFailure 失败时的处理
     * @return ActionCallback 实例
     */
    static ActionCallback of(Consumer<String> onSuccess, Consumer<String> onFailure) {
        return new ActionCallback() {
            @Override
            public void onComplete(boolean success, String message) {
                if (success) {
                    onSuccess.accept(message);
                } else {
                    onFailure.accept(message);
                }
            }
        };
    }
    
    /**
     * 创建带详情的回调
     * 
     * @param onSuccess 成功时的处理
     * @param onFailure 失败时的处理
     * @param onDetail 详情处理
     * @return ActionCallback 实例
     */
    static ActionCallback of(Consumer<String> onSuccess, Consumer<String> onFailure, Consumer<String> onDetail) {
        return new ActionCallback() {
            @Override
            public void onComplete(boolean success, String message) {
                if (success) {
                    onSuccess.accept(message);
                } else {
                    onFailure.accept(message);
                }
            }
            
            @Override
            public void onDetail(String detail) {
                onDetail.accept(detail);
            }
        };
    }
    
    /**
     * 创建收集回调（收集成功和失败消息到列表）
     * 
     * @param successMessages 成功消息列表
     * @param failureMessages 失败消息列表
     * @return ActionCallback 实例
     */
    static ActionCallback collect(List<String> successMessages, List<String> failureMessages) {
        return new ActionCallback() {
            @Override
            public void onComplete(boolean success, String message) {
                if (success) {
                    successMessages.add(message);
                } else {
                    failureMessages.add(message);
                }
            }
        };
    }
    
    /**
     * 创建收集回调（包含详情收集）
     * 
     * @param successMessages 成功消息列表
     * @param failureMessages 失败消息列表
     * @param details 详情列表
     * @return ActionCallback 实例
     */
    static ActionCallback collect(List<String> successMessages, List<String> failureMessages, List<String> details) {
        return new ActionCallback() {
            @Override
            public void onComplete(boolean success, String message) {
                if (success) {
                    successMessages.add(message);
                } else {
                    failureMessages.add(message);
                }
            }
            
            @Override
            public void onDetail(String detail) {
                details.add(detail);
            }
        };
    }
    
    /**
     * 创建空回调（不做任何处理）
     * 
     * @return ActionCallback 实例
     */
    static ActionCallback empty() {
        return (success, message) -> {};
    }
    
    /**
     * 创建日志回调（输出到日志）
     * 
     * @param logger 日志记录器
     * @return ActionCallback 实例
     */
    static ActionCallback logging(Logger logger) {
        return new ActionCallback() {
            @Override
            public void onComplete(boolean success, String message) {
                if (success) {
                    logger.info("[Action] 成功: {}", message);
                } else {
                    logger.warn("[Action] 失败: {}", message);
                }
            }
            
            @Override
            public void onDetail(String detail) {
                logger.info("[Action] 详情: {}", detail);
            }
        };
    }
}

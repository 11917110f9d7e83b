/*
 * Public chat is deferred only when it is not forced and the current time is outside the chat
 * window.
 */
package com.brinera.eatproperly.food;

/**
 * 是否应延后投递公共聊天（入队等待窗口）而非立即发送。
 */
public final class MaidSpeechDeferPolicy {
    private MaidSpeechDeferPolicy() {
    }

    public static boolean shouldDeferPublicChat(boolean forceImmediate, boolean inChatWindow) {
        return !forceImmediate && !inChatWindow;
    }
}

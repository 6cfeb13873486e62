/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a message from the Xiaomi push server,
 * which can't be had here, so none ever arrives from it; a test makes one with its id and content.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String messageId;
    private final String content;

    public MiPushMessage(String messageId, String content) {
        this.messageId = messageId;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }
}

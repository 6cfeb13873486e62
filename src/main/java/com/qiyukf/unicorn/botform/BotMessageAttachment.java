/*
 * Outgoing robot message with command 122, holding the displayed content and the BotEvent that
 * caused it. AttachmentParser reads and writes both through their JsonField names. The event has
 * only a setter, so it is read back only through serialization.
 */
package com.qiyukf.unicorn.botform;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;
import com.qiyukf.unicorn.protocol.attach.bot.BotEvent;

/** A tap in a robot message, sent as the customer's message with its event. */
@MessageType(value = 122)
public class BotMessageAttachment extends BaseAttachment {
    @JsonField(name = "content")
    private String content;
    @JsonField(name = "event")
    private BotEvent botEvent;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setBotEvent(BotEvent botEvent) {
        this.botEvent = botEvent;
    }
}

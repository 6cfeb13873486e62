package com.qiyukf.unicorn.protocol.attach.bot.action;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;
import com.qiyukf.unicorn.protocol.attach.bot.BotEvent;

/** A goods row picked from an order list, sent to the robot. */
@MessageType(value = 123)
public class BotFormAttachment extends BaseAttachment {
    @JsonField(name = "target")
    private String target;
    @JsonField(name = "event")
    private BotEvent event;

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setEvent(BotEvent event) {
        this.event = event;
    }
}

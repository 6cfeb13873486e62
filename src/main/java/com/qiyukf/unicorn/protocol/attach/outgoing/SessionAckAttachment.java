/*
 * An acknowledgement sent as cmd 7. Outside this package it can only be built through the
 * two-argument constructor, which sets the message session id and the ack value together.
 */
package com.qiyukf.unicorn.protocol.attach.outgoing;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** Acknowledges a message of a transferred session. */
@MessageType(value = 7)
public class SessionAckAttachment extends BaseAttachment {
    @JsonField(name = "msgSessionId")
    private String msgSessionId;
    @JsonField(name = "ack")
    private int ack;

    /**
     * Package-private, so it does not widen the public way in. It leaves msgSessionId null and ack
     * 0.
     */
    SessionAckAttachment() {
    }

    public SessionAckAttachment(String msgSessionId, int ack) {
        this.msgSessionId = msgSessionId;
        this.ack = ack;
    }
}

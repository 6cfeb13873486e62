/*
 * Received as cmd 8. Its one field comes from the "message" key, and with no setter, getMessage
 * can only read it.
 */
package com.qiyukf.unicorn.protocol.attach.session;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** A notice line of the session (shown centred). */
@MessageType(value = 8)
public class SessionNoticeAttachment extends BaseAttachment {
    @JsonField(name = "message")
    private String message;

    public String getMessage() {
        return message;
    }
}

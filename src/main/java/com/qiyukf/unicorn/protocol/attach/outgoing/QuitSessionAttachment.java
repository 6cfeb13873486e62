package com.qiyukf.unicorn.protocol.attach.outgoing;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** The end of a session, shown as a separator in the list. */
@MessageType(value = 4)
public class QuitSessionAttachment extends BaseAttachment {
    @JsonField(name = "sessionid")
    private long sessionId;

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}

/*
 * Received as cmd 6. The "status" key is read into statusType and "sessionid" into a long, which
 * SessionEvents.onSessionQuit copies into the separator it saves.
 */
package com.qiyukf.unicorn.protocol.attach.session;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** The staff member left; status type 1 closes the session. */
@MessageType(value = 6)
public class StaffStatusNotification extends BaseAttachment {
    @JsonField(name = "status")
    private int statusType;
    @JsonField(name = "sessionid")
    private long sessionId;

    public int getStatusType() {
        return statusType;
    }

    public long getSessionId() {
        return sessionId;
    }
}

/*
 * Queue status received as cmd 15. The parser fills the fields from JSON, and the getters expose
 * them without any change except showNum, which becomes a boolean.
 */
package com.qiyukf.unicorn.protocol.attach.session;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.JsonField;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

/** 排队状态 */
@MessageType(value = 15)
public class QueueStatusNotification extends BaseAttachment {
    @JsonField(name = "code")
    private int code;
    @JsonField(name = "sessionid")
    private long sessionId;
    /**
     * The JSON key before is read into queuePosition.
     */
    @JsonField(name = "before")
    private int queuePosition;
    @JsonField(name = "showNum")
    private int showNum;
    @JsonField(name = "inqueueNotify")
    private String inqueueNotify;

    public int getCode() {
        return code;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    /**
     * Only the value 1 gives true; 0, 2 or any other number gives false.
     */
    public boolean isShowNum() {
        return showNum == 1;
    }

    public String getInqueueNotify() {
        return inqueueNotify;
    }
}

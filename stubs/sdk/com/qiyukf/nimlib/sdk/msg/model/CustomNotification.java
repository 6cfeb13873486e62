// Stand-in for the Qiyu IM core's custom notification: a JSON content for one session, parsed
// into an attachment by the registered parser.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

public class CustomNotification {
    private String sessionId;
    private SessionTypeEnum sessionType = SessionTypeEnum.Ysf;
    private String content;
    private BaseAttachment attachment;
    private long time = System.currentTimeMillis();

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BaseAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(BaseAttachment attachment) {
        this.attachment = attachment;
    }

    public long getTime() {
        return time;
    }
}

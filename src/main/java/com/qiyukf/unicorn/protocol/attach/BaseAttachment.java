package com.qiyukf.unicorn.protocol.attach;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.MessageType;

import org.json.JSONObject;

/**
 * A customer-service protocol message: its @JsonField fields are its JSON, its @MessageType the
 * "cmd" number.
 */
public abstract class BaseAttachment implements MsgAttachment {

    public int getType() {
        MessageType type = getClass().getAnnotation(MessageType.class);
        return type == null ? AttachmentParser.TEMPLATE : type.value();
    }

    public boolean countToUnread() {
        return false;
    }

    public String getNotifyContent(Context context, String originContent) {
        return originContent;
    }

    public String getSessionListContent(Context context) {
        return "";
    }

    /** Called after the annotated fields are filled, with the whole JSON object. */
    protected void parseExtras(JSONObject extras) {
    }

    @Override
    public String toJson(boolean send) {
        return AttachmentParser.toJsonObject(this).toString();
    }
}

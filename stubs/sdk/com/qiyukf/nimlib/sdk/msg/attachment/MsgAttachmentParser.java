// Stand-in for the Qiyu IM core's custom attachment parser hook.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}

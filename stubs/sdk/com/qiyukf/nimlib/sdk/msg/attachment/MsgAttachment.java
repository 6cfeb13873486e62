// Stand-in for the Qiyu IM core's attachment type: what a message carries, as JSON on the wire.
package com.qiyukf.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}

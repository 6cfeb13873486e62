// Stand-in for the Qiyu IM core's message-to-recent-contact conversion.
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;

public final class MessageConverter {
    public static IMMessage convert(IMMessageImpl message) {
        return message;
    }
}

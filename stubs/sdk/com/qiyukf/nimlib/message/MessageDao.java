// Stand-in for the Qiyu IM core's message table: reads the in-process store.
package com.qiyukf.nimlib.message;

import com.qiyukf.nimlib.core.MessageCenter;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public final class MessageDao {
    public static IMMessage queryLatestMessage(String sessionId, int sessionType) {
        return MessageCenter.getInstance().queryLatest(sessionId);
    }
}

package com.qiyukf.unicorn.api.pop;

import com.qiyukf.nimlib.message.MessageDao;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public final class POPManager {
    /** The latest stored message of a session, or null. */
    public static IMMessage queryLastMessage(String sessionId) {
        return MessageDao.queryLatestMessage(sessionId, SessionTypeEnum.Ysf.getValue());
    }
}

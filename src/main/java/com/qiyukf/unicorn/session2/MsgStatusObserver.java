package com.qiyukf.unicorn.session2;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

/**
 * A customer message that failed while no staff member serves the session waits as the pending
 * message of that session.
 */
final class MsgStatusObserver implements Observer<IMMessage> {
    private final SessionManager sessionManager;

    MsgStatusObserver(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onEvent(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.Ysf && message.getDirect() == MsgDirectionEnum.Out
                && message.getStatus() == MsgStatusEnum.fail && !sessionManager.sessionInfos.containsKey(message.getSessionId())) {
            sessionManager.sessionEvents.setPendingMessage(message.getSessionId(), message);
        }
    }
}

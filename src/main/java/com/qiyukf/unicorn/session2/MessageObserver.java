/*
 * Post-processes each batch of received Ysf messages. Staff assignments in the batch update the
 * manager's staff and shop caches and the saved last staff id. Each incoming message other than an
 * OptionMessage gets its sender account set from the current session, the last staff id or a
 * default account. Incoming messages whose RequestSender flag is 2 are acknowledged with their
 * msgSessionId. Forwarded multi-message attachments are stamped with the numeric session id, and
 * only the batch's first message is then reported to SessionEvents.
 */
package com.qiyukf.unicorn.session2;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.cache.StaffInfoCache;
import com.qiyukf.unicorn.protocol.attach.outgoing.SessionAckAttachment;
import com.qiyukf.unicorn.session.MultiMsgAttachment;
import com.qiyukf.unicorn.session.OptionMessage;
import com.qiyukf.unicorn.session.StaffAssign;
import com.qiyukf.unicorn.storage.UnicornPrefs;

import java.util.List;

final class MessageObserver implements Observer<List<IMMessage>> {
    private final SessionManager sessionManager;

    MessageObserver(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onEvent(List<IMMessage> imMessages) {
        // The whole batch is judged by its first message's session type; an empty list makes
        // get(0) throw.
        if (imMessages.get(0).getSessionType() != SessionTypeEnum.Ysf) {
            return;
        }

        for (IMMessage message : imMessages) {

            // Handled before the sender rewrite below, so for a session with no SessionInfo the
            // saved last staff id already names this assignment's staff when the same message is
            // rewritten.
            if (message.getAttachment() instanceof StaffAssign) {
                StaffAssign staffAssign = (StaffAssign) message.getAttachment();
                sessionManager.staffInfo.put(staffAssign.getStaffId(), staffAssign.getStaffName(), staffAssign.getIconUrl());
                UnicornPrefs.setLastStaffId(staffAssign.getStaffId());
                sessionManager.robotState.put(staffAssign.getShopInfo());
            }

            int as = RequestSender.getMessageFlag(message);
            if (message.getDirect() == MsgDirectionEnum.In && !(message.getAttachment() instanceof OptionMessage)) {
                SessionInfo info = sessionManager.sessionInfos.get(message.getSessionId());
                String from;
                // Flag 2 always takes the session's default account, whatever staff is known.
                if (as == 2) {
                    from = StaffInfoCache.getDefaultAccount(message.getSessionId());
                } else {
                    // Without session info the last assigned staff id is used; a null or empty
                    // result falls back to the default account.
                    from = info == null ? UnicornPrefs.getLastStaffId() : info.staffId;
                    if (TextUtils.isEmpty(from)) {
                        from = StaffInfoCache.getDefaultAccount(message.getSessionId());
                    }
                }
                message.setFromAccount(from);
                NIMClient.getService(MsgService.class).updateMessage(message, false);
            }

            if (message.getDirect() == MsgDirectionEnum.In && as == 2) {
                // acknowledge the session id carried in the message extension
                String msgSessionId = JsonHelper.getString(message.getExtension(), "msgSessionId");
                RequestSender.send(new SessionAckAttachment(msgSessionId, 1), message.getSessionId(), true);

                UnicornPrefs.saveTransferredSession(msgSessionId);
            }

            // The attachment gets 0 when the manager holds no SessionInfo for the message's
            // session.
            if (message.getAttachment() instanceof MultiMsgAttachment) {
                ((MultiMsgAttachment) message.getAttachment()).setSessionId(sessionManager.getSessionId(message.getSessionId()));
                NIMClient.getService(MsgService.class).updateIMMessageStatus(message, false);
            }
        }

        // Called once per batch, after every message has been processed.
        SessionEvents.onMessageReceived(imMessages.get(0));
    }
}

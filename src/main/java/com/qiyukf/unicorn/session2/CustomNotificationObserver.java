/*
 * Dispatches custom notifications of the Ysf session type to the shared SessionManager, choosing
 * the handling from the attachment's numeric type. Staff assignments go straight to
 * onSessionResponse or reach it one second later through SessionRetryTask. Status and queue
 * notifications remove or refresh entries in the manager's sessionInfos and queueInfos maps and
 * update the session center's status. Option messages end a pending request and store or overwrite
 * an OptionMessage in the local message store. The observer keeps no state of its own and reads
 * and writes the manager's package-private fields directly.
 */
package com.qiyukf.unicorn.session2;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.analytics.AnalyticsManager;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.cache.StaffInfoCache;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.session.OptionMessage;
import com.qiyukf.unicorn.protocol.attach.session.QueueStatusNotification;
import com.qiyukf.unicorn.session.ShopStatusMessage;
import com.qiyukf.unicorn.session.StaffAssign;
import com.qiyukf.unicorn.protocol.attach.session.StaffStatusNotification;

final class CustomNotificationObserver implements Observer<CustomNotification> {
    /**
     * Owning manager; its maps, handler and caches are shared by reference, so every change made
     * here is seen at once by SessionManager's getters.
     */
    private final SessionManager sessionManager;

    CustomNotificationObserver(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onEvent(CustomNotification notification) {
        if (notification.getSessionType() != SessionTypeEnum.Ysf) {
            return;
        }

        BaseAttachment attachment = notification.getAttachment();
        if (attachment == null) {
            return;
        }

        final long time = notification.getTime();
        final String sessionId = notification.getSessionId();

        // Each case casts the attachment to the class that goes with its type number, and a
        // mismatched class would throw ClassCastException; any type not listed is ignored.
        switch (attachment.getType()) {
            case 2:
                StaffAssign staffAssign = (StaffAssign) attachment;
                // Code 200 is handled at once; any other code reaches onSessionResponse after 1000
                // ms through SessionRetryTask, where codes such as 201 and 203 get their own
                // handling.
                if (staffAssign.getCode() == 200) {
                    sessionManager.onSessionResponse(sessionId, staffAssign);
                } else {
                    sessionManager.handler.postDelayed(new SessionRetryTask(sessionManager, sessionId, staffAssign), 1000L);
                }
                break;
            case 502:
                UnicornManager.getSessionCenter().onShopStatus((ShopStatusMessage) attachment);
                break;
            case 163:
                AnalyticsManager.reset();
                break;
            case 6:

                StaffStatusNotification staffStatus = (StaffStatusNotification) attachment;
                // The session entry is removed before restoreSaverMode, so saver mode can return
                // to 0 when no other session or queue remains and nothing is paused.
                sessionManager.sessionInfos.remove(sessionId);
                sessionManager.restoreSaverMode();
                // Only status type 1 reports a quit through sessionEvents; every type still clears
                // the session and sets status NONE.
                if (staffStatus.getStatusType() == 1) {
                    sessionManager.sessionEvents.onSessionQuit(time, sessionId, staffStatus);
                }
                UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.NONE);
                break;
            case 15:
                QueueStatusNotification queueNotification = (QueueStatusNotification) attachment;
                // On code 200 only an existing queue entry is refreshed; for a session with no
                // QueueInfo the notification is dropped and no entry is created.
                if (queueNotification.getCode() == 200) {
                    QueueInfo queueInfo = sessionManager.queueInfos.get(sessionId);
                    if (queueInfo != null) {
                        queueInfo.sessionId = queueNotification.getSessionId();
                        queueInfo.queuePosition = queueNotification.getQueuePosition();
                        queueInfo.showNum = queueNotification.isShowNum();
                        queueInfo.inqueueNotify = queueNotification.getInqueueNotify();

                        // Restarts the 10000 ms queue timer, replacing any pending run of the same
                        // task.
                        sessionManager.scheduleTimeout(sessionId, 10000);
                    }
                } else if (queueNotification.getCode() == 302) {
                    // cancelQueueTimeout removes the queue entry as well as its timer; code 302
                    // also sets status NONE.
                    sessionManager.cancelQueueTimeout(sessionId);
                    UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.NONE);
                } else {
                    // Any other code removes the queue entry but leaves the session center's
                    // status as it was.
                    sessionManager.cancelQueueTimeout(sessionId);
                }
                break;

            case 90:
                OptionMessage optionMessage = (OptionMessage) attachment;

                // Cancelling the pending request task makes isRequesting report false for this
                // session from here on.
                Runnable task = sessionManager.timeoutTasks.remove(sessionId);
                if (task != null) {
                    sessionManager.handler.removeCallbacks(task);
                }
                // Records the session's group account with a fixed display name and the option
                // message's icon URL.
                sessionManager.staffInfo.put(StaffInfoCache.getGroupAccount(sessionId), "客服分组", optionMessage.getIconUrl());

                sessionManager.robotState.put(optionMessage.getShopInfo());

                // queryMessage returns the latest local message only if it carries an
                // OptionMessage; that message is overwritten in place, otherwise a new incoming,
                // successful message with the notification time, sent from the group account, is
                // saved locally.
                IMMessage message = sessionManager.queryMessage(sessionId);
                if (message != null) {
                    message.setAttachment(optionMessage);
                    NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
                } else {
                    message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Ysf, optionMessage);
                    message.setDirect(MsgDirectionEnum.In);
                    message.setStatus(MsgStatusEnum.success);
                    message.setTime(time);
                    message.setFromAccount(StaffInfoCache.getGroupAccount(sessionId));

                    NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
                }

                // Dropping the session entry makes getSessionStatus fall back to IN_QUEUE or NONE.
                sessionManager.sessionInfos.remove(sessionId);
                UnicornManager.getSessionCenter().updateStatus(sessionId, SessionStatusEnum.NONE);
                break;
            default:
                break;
        }
    }
}

/*
 * Keeps per-session side state in two HashMaps keyed by the session id string, plus one static
 * time. MsgStatusObserver stores a failed outgoing message as pending when its session has no
 * entry in sessionInfos; the message is read back with getPendingMessage and cleared by passing
 * null. onSessionQuit writes a local incoming separator message, and onMessageReceived records the
 * time of a received message in a field that all instances share.
 */
package com.qiyukf.unicorn.session2;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.protocol.attach.outgoing.QuitSessionAttachment;
import com.qiyukf.unicorn.protocol.attach.session.StaffStatusNotification;
import com.qiyukf.unicorn.session.StaffAssign.EvaluationForm;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened in each session beyond its status: the message waiting for a staff member, the
 * evaluation form, the end of the session and the time of the last received message.
 */
public final class SessionEvents {
    private final Map<String, IMMessage> pendingMessages = new HashMap<>();
    private final Map<String, EvaluationForm> evaluationForms = new HashMap<>();
    /**
     * Static, unlike the maps, so every instance shares it. It stays 0 until the first call and
     * then holds whatever time was passed last, even if that time is older than the one before.
     */
    private static long lastReceivedTime;

    public void setPendingMessage(String sessionId, IMMessage message) {
        // Passing null removes the entry. Each session holds at most one pending message, and a
        // new one replaces the old.
        if (message == null) {
            pendingMessages.remove(sessionId);
        } else {
            pendingMessages.put(sessionId, message);
        }
    }

    public IMMessage getPendingMessage(String sessionId) {
        return pendingMessages.get(sessionId);
    }

    /**
     * put replaces any earlier form for the session. Storing null makes getEvaluationForm return
     * null, just as it does for an unknown session.
     */
    public void setEvaluationForm(String sessionId, EvaluationForm form) {
        evaluationForms.put(sessionId, form);
    }

    public EvaluationForm getEvaluationForm(String sessionId) {
        return evaluationForms.get(sessionId);
    }

    /** The staff member closed the session: a separator goes into the list. */
    public void onSessionQuit(long time, String sessionId, StaffStatusNotification notification) {
        QuitSessionAttachment attachment = new QuitSessionAttachment();
        // The separator takes its session id from the notification's long field, while the message
        // goes into the conversation named by the sessionId string argument.
        attachment.setSessionId(notification.getSessionId());
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Ysf, attachment);
        // Because it is incoming and successful, it never matches the outgoing-and-failed test of
        // MsgStatusObserver.
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        message.setTime(time);
        // The message is stored through saveMessageToLocal instead of being sent, with the second
        // argument passed as true.
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    public static void onMessageReceived(IMMessage message) {
        lastReceivedTime = message.getTime();
    }

    public static long getLastReceivedTime() {
        return lastReceivedTime;
    }
}

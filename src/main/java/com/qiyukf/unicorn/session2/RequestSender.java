package com.qiyukf.unicorn.session2;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.OrderListRequest;

/**
 * Sends protocol requests to the desk as custom notifications of the session.
 */
public final class RequestSender {

    /** Each request goes out once; the callers' retry flag asks for nothing more here. */
    public static InvocationFuture<Void> send(BaseAttachment attachment, String sessionId, boolean retry) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setContent(attachment.toJson(true));
        notification.setAttachment(attachment);
        return NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    public static InvocationFuture<Void> request(OrderListRequest request, String sessionId, boolean retry) {
        return send(request, sessionId, retry);
    }

    /** The "flag" of a message's extension; 2 marks a message of a transferred session. */
    public static int getMessageFlag(IMMessage message) {
        return JsonHelper.getInt(JsonHelper.parseObject(message.getExtension()), "flag");
    }
}

// Stand-in for the Qiyu IM core's recent-contact event: keeps each session's latest message.
package com.qiyukf.nimlib.event;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public final class EventDispatcher {
    private static final Map<String, IMMessage> recent = new HashMap<>();

    public static void dispatch(IMMessage message) {
        recent.put(message.getSessionId(), message);
    }

    public static IMMessage getRecent(String sessionId) {
        return recent.get(sessionId);
    }
}

/*
 * Tracks each session's status, the time it entered IN_SESSION, and shop statuses, and tells one
 * listener about every status update. The start time is set on the first IN_SESSION update, kept
 * through repeated ones, and removed by any other status, so getStartTime counts from when the
 * current session began. Lookups for unknown ids give NONE and 0.
 */
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.session.ShopStatusMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The customer-service sessions known to the client: status, start time and shop status, and the
 * screen that shows them.
 */
public final class SessionCenter {

    public interface StatusListener {
        void onStatusChanged(String sessionId, SessionStatusEnum status);
    }

    private final Map<String, SessionStatusEnum> statuses = new HashMap<>();
    private final Map<String, Long> startTimes = new HashMap<>();
    private final Map<String, Integer> shopStatuses = new HashMap<>();
    /**
     * A single listener: setting a new one replaces the old, and null stops notifications.
     */
    private StatusListener listener;

    public boolean containsSession(String sessionId) {
        return statuses.containsKey(sessionId);
    }

    public void updateStatus(String sessionId, SessionStatusEnum status) {
        statuses.put(sessionId, status);
        if (status == SessionStatusEnum.IN_SESSION) {
            // Repeated IN_SESSION updates keep the first time: updates at 1000 ms and again at
            // 5000 ms leave 1000.
            if (!startTimes.containsKey(sessionId)) {
                startTimes.put(sessionId, System.currentTimeMillis());
            }
        } else {
            startTimes.remove(sessionId);
        }
        if (listener != null) {
            listener.onStatusChanged(sessionId, status);
        }
    }

    public SessionStatusEnum getStatus(String sessionId) {
        SessionStatusEnum status = statuses.get(sessionId);
        return status == null ? SessionStatusEnum.NONE : status;
    }

    public long getStartTime(String sessionId) {
        Long time = startTimes.get(sessionId);
        return time == null ? 0 : time;
    }

    public void onShopStatus(ShopStatusMessage message) {
        if (message.getStatusMap() != null) {
            // putAll overwrites keys already present and keeps all others.
            shopStatuses.putAll(message.getStatusMap());
        }
    }

    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the listener and leaves shop statuses in place.
     */
    void clear() {
        statuses.clear();
        startTimes.clear();
    }
}

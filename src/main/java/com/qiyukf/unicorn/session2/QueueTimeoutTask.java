package com.qiyukf.unicorn.session2;

/**
 * Asks the desk again for a queued session: the answer is a staff member or the new position.
 */
final class QueueTimeoutTask implements Runnable {
    final SessionManager sessionManager;
    final String sessionId;

    QueueTimeoutTask(SessionManager sessionManager, String sessionId) {
        this.sessionManager = sessionManager;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        sessionManager.cancelQueueTimeout(sessionId);
        sessionManager.requestSession(sessionId, false, null);
    }
}

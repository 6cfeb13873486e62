/*
 * Runnable that hands a stored StaffAssign to SessionManager.onSessionResponse when run;
 * CustomNotificationObserver posts it one second after an assignment whose code is not 200.
 */
package com.qiyukf.unicorn.session2;

import com.qiyukf.unicorn.session.StaffAssign;

final class SessionRetryTask implements Runnable {
    final SessionManager sessionManager;
    final String sessionId;
    final StaffAssign staffAssign;

    SessionRetryTask(SessionManager sessionManager, String sessionId, StaffAssign staffAssign) {
        this.sessionManager = sessionManager;
        this.sessionId = sessionId;
        this.staffAssign = staffAssign;
    }

    @Override
    public final void run() {
        sessionManager.onSessionResponse(sessionId, staffAssign);
    }
}

/*
 * When run, builds a fresh StaffAssign, marks it timed out, and hands it to
 * SessionManager.onSessionResponse for the stored session id. The session therefore goes through
 * the same path as a real answer from the desk.
 */
package com.qiyukf.unicorn.session2;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.session.StaffAssign;

/**
 * A staff request that got no answer in time ends as a 408 assignment.
 */
final class RequestTimeoutTask implements Runnable {
    final SessionManager sessionManager;
    final String sessionId;
    final ConsultSource consultSource;
    final byte retries;

    RequestTimeoutTask(SessionManager sessionManager, String sessionId, ConsultSource consultSource, byte retries) {
        this.sessionManager = sessionManager;
        this.sessionId = sessionId;
        this.consultSource = consultSource;
        this.retries = retries;
    }

    @Override
    public final void run() {
        // A new StaffAssign carries no staff data. markTimedOut is what turns it into the 408
        // result named in the class comment.
        StaffAssign staffAssign = new StaffAssign();
        staffAssign.markTimedOut();
        sessionManager.onSessionResponse(sessionId, staffAssign);
    }
}

/*
 * A mutable record keyed by a session id that is fixed at construction; every other field keeps
 * its default until something sets it.
 */
package com.qiyukf.unicorn.session2;

/** The staff member serving a session. */
final class SessionInfo {
    final long sessionId;
    String staffId;
    String staffName;
    String message;
    int staffType;
    int operatorEnable;
    long realStaffId;
    long groupId;

    SessionInfo(long sessionId) {
        this.sessionId = sessionId;
    }
}

/*
 * A mutable record of one queued session. The public fields hold the queue values. The
 * package-private timeoutTask keeps the Runnable tied to the session and is left null by the
 * constructor.
 */
package com.qiyukf.unicorn.session2;

/** A session waiting in the staff queue. */
public final class QueueInfo {
    public long sessionId;
    public int queuePosition;
    public boolean showNum;
    public String inqueueNotify;
    Runnable timeoutTask;

    QueueInfo(long sessionId, int queuePosition, boolean showNum, String inqueueNotify) {
        this.sessionId = sessionId;
        this.queuePosition = queuePosition;
        this.showNum = showNum;
        this.inqueueNotify = inqueueNotify;
    }
}

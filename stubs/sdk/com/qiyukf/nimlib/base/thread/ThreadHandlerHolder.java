// Stand-in for the Qiyu IM core's worker thread: one background looper for slow work.
package com.qiyukf.nimlib.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadHandlerHolder {
    private static ThreadHandlerHolder instance;
    private final Handler workHandler;

    private ThreadHandlerHolder() {
        HandlerThread thread = new HandlerThread("ysf-work");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public static synchronized ThreadHandlerHolder getInstance() {
        if (instance == null) {
            instance = new ThreadHandlerHolder();
        }
        return instance;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }
}

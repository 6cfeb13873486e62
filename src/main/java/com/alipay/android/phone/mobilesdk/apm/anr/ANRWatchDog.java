/*
 * Runs as a timer job. Each run checks whether the main thread executed the marker posted on the
 * previous run, and posts a new marker if it did.
 */
package com.alipay.android.phone.mobilesdk.apm.anr;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * ANR 看门狗：每次执行向主线程投一个标记；上次的标记到这次仍未执行，说明主线程卡住了一个周期，
 * 记下主线程堆栈。
 */
public class ANRWatchDog extends APMTimerJob {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so the first run only posts a marker and never reports.
     */
    private volatile boolean ticked = true;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            ticked = true;
        }
    };

    @Override
    protected void doJob() {
        if (!ticked) {
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                stack.append(element).append('\n');
            }
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("mainStack", stack.toString());
            LoggerFactory.getMonitorLogger().footprint("APM", "ANR", null, null, null, ext);
            // No new marker is posted while the old one is still waiting, so each later run keeps
            // reporting until the main thread runs the marker and resets the flag.
            return;
        }
        ticked = false;
        mainHandler.post(ticker);
    }
}

/*
 * Runs jobs on one background HandlerThread created with the singleton and left running. Each post
 * uses the job itself as its token, so rescheduling or cancelling a job removes its earlier posts,
 * and a periodic job reposts itself after each run while its period stays positive.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * APM 定时器：在线程 "APMTimer" 上执行一次性或周期任务。
 */
public class APMTimer {
    private static APMTimer sInstance;
    private final Handler handler;

    private APMTimer() {
        HandlerThread thread = new HandlerThread("APMTimer");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized APMTimer getInstance() {
        if (sInstance == null) {
            sInstance = new APMTimer();
        }
        return sInstance;
    }

    public void schedule(APMTimerJob job, long delay) {
        schedule(job, delay, 0L);
    }

    /** period 大于 0 时，每次执行后隔 period 再执行。 */
    public void schedule(final APMTimerJob job, long delay, long period) {
        job.period = period;
        // Drops any post already queued for this job so it follows only the newest schedule.
        handler.removeCallbacksAndMessages(job);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("APMTimer", e);
                }
                // Checked under the same lock as removeJob, so a cancel that lands during job.run
                // stops the repost; the next run starts period after this one ends, e.g. a 5000 ms
                // job taking 200 ms starts every 5200 ms.
                synchronized (APMTimer.this) {
                    if (job.period > 0L) {
                        handler.postAtTime(this, job, SystemClock.uptimeMillis() + job.period);
                    }
                }
            }
        }, job, SystemClock.uptimeMillis() + delay);
    }

    public void cancel(APMTimerJob job) {
        removeJob(job);
    }

    public synchronized void removeJob(APMTimerJob job) {
        job.period = 0L;
        handler.removeCallbacksAndMessages(job);
    }
}

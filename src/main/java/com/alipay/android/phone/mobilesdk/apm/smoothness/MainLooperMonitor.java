/*
 * Measures main-thread smoothness by installing itself as the main Looper's message printer: a
 * "Dispatching" line stamps the start time and the following "Finished" line adds the elapsed time
 * to the counters. startWatch installs the printer, stopWatch removes it, reset zeroes the
 * counters and getFluencyUsage reports them; all of these lock the one shared instance.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Printer;

/**
 * 主线程流畅度：监听主线程每条消息的处理时间，超过一帧（16ms）计为卡顿。
 * 按设备 id 采样 10% 的设备。
 */
public class MainLooperMonitor implements Printer {
    /**
     * A message counts as slow only when it takes strictly more than this, so 17 ms is slow and 16
     * ms is not.
     */
    static final long FRAME_MILLIS = 16L;
    static final int SAMPLE_PERCENT = 10;
    private static MainLooperMonitor sInstance;

    public boolean started;
    public Context context;
    private String uniqueId;
    private long dispatchStart;
    private long messageCount;
    private long slowCount;
    private long totalMillis;

    private MainLooperMonitor(Context context) {
        this.context = context;
    }

    public static synchronized MainLooperMonitor getInstance(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used, reduced to its application context; later
            // arguments are ignored.
            sInstance = new MainLooperMonitor(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isSampleHit() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The remainder lies in -99..99 and abs maps it to 0..99; remainder 7 hits, while
        // remainder -34 becomes 34 and misses.
        return deviceId != null && Math.abs(deviceId.hashCode() % 100) < SAMPLE_PERCENT;
    }

    public synchronized void startWatch(String uniqueId) {
        this.uniqueId = uniqueId;
        if (!started) {
            started = true;
            Looper.getMainLooper().setMessageLogging(this);
        }
    }

    public synchronized void stopWatch() {
        if (started) {
            started = false;
            Looper.getMainLooper().setMessageLogging(null);
        }
    }

    public synchronized void reset() {
        messageCount = 0L;
        slowCount = 0L;
        totalMillis = 0L;
    }

    @Override
    public synchronized void println(String line) {
        if (line.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (line.startsWith("<<<<< Finished") && dispatchStart > 0L) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            dispatchStart = 0L;
            messageCount++;
            totalMillis += cost;
            if (cost > FRAME_MILLIS) {
                slowCount++;
            }
        }
    }

    /** 如 "id=main^count=120^slow=3^total=410"。 */
    public synchronized String getFluencyUsage() {
        return "id=" + uniqueId + "^count=" + messageCount + "^slow=" + slowCount + "^total=" + totalMillis;
    }
}

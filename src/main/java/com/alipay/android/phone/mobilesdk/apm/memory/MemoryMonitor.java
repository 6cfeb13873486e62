/*
 * Singleton that gathers PSS samples from two sources: a one-minute timer job and, optionally, an
 * activity-resume callback. It keeps the peak and its page, the latest value, a sample count and
 * the noted leaks. obtainMemoryReport copies these into a Bundle and resets them, so each report
 * covers only the span since the previous one. Sampling, leak noting and reporting are
 * synchronized on the instance.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.content.Context;
import android.os.Bundle;
import android.os.Debug;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * 内存监控：前台时每分钟（和每次界面切换时）采一次 PSS，记录内存泄漏；
 * 周期上报时交出峰值、最近值、采样次数和泄漏，然后清零。
 */
public class MemoryMonitor {
    public static final String TAG = "MemoryMonitor";
    public static boolean enableLifecycleCallback = true;
    static final long SAMPLE_PERIOD = 60 * 1000L;

    private static final MemoryMonitor INSTANCE = new MemoryMonitor();

    /**
     * Once this is true, later onUserEnter calls return at once.
     */
    public boolean monitoring;
    public APMTimerJob timerJob;
    public Object lifecycleCallback;

    private long maxPss;
    private long lastPss;
    private int sampleCount;
    private String maxPssPage;
    private final ArrayList<String> leaks = new ArrayList<String>();

    public static MemoryMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void noteMemoryLeak(Map<String, String> appInfo) {
        LoggerFactory.getTraceLogger().info(TAG, "noteMemoryLeak " + appInfo);
        leaks.add(String.valueOf(appInfo));
        LoggerFactory.getMonitorLogger().footprint("APM", "MemoryLeak", null, null, null, appInfo);
    }

    /** 进入前台：开始定时采样，并在界面切换时采样。 */
    public void onUserEnter() {
        // Also skips when no application is set, since both the sampler and the callback
        // registration need one.
        if (monitoring || APMUtil.application == null) {
            return;
        }
        monitoring = true;
        LoggerFactory.getTraceLogger().info(TAG, "onUserEnter");
        timerJob = new APMTimerJob() {
            @Override
            protected void doJob() {
                sample(null);
            }
        };
        // A zero initial delay takes the first sample at once, then one every SAMPLE_PERIOD.
        APMTimer.getInstance().schedule(timerJob, 0L, SAMPLE_PERIOD);
        if (enableLifecycleCallback) {
            LifecycleCallback callback = new LifecycleCallback();
            lifecycleCallback = callback;
            APMUtil.application.registerActivityLifecycleCallbacks(callback);
        }
    }

    synchronized void sample(Object page) {
        Context context = APMUtil.application;
        Debug.MemoryInfo info = context != null ? APMUtil.getMemoryInfo(context) : null;
        if (info == null) {
            return;
        }
        lastPss = info.getTotalPss();
        sampleCount++;
        // The peak is 0 after each report, so the first sample always becomes the peak. With
        // samples 120000, 150000 and 150000, the peak page is that of the third sample, because
        // ties also move it.
        if (lastPss >= maxPss) {
            maxPss = lastPss;
            // Timer samples pass null, so a peak reached by the timer has no page name.
            maxPssPage = page != null ? page.getClass().getName() : null;
        }
    }

    public synchronized Bundle obtainMemoryReport() {
        Bundle report = new Bundle();
        report.putLong("maxPss", maxPss);
        report.putString("maxPssPage", maxPssPage);
        report.putLong("lastPss", lastPss);
        report.putInt("sampleCount", sampleCount);
        // The leak list is copied before it is cleared, so the report keeps its entries.
        report.putStringArrayList("memoryLeaks", new ArrayList<String>(leaks));
        maxPss = 0L;
        lastPss = 0L;
        sampleCount = 0;
        maxPssPage = null;
        leaks.clear();
        return report;
    }
}

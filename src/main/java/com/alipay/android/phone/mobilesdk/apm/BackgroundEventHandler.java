/*
 * Keeps one shared instance holding a context, a config value and four job slots, beside the delay
 * constants. getConfig reads string settings through that context, and cancelJob removes a job
 * from the APM timer.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;

/**
 * 退到后台后的延时通知任务：1、2、3 级广播和内存记录，回到前台时取消。
 * 配置读自 prefs "apm_config"。
 */
final class BackgroundEventHandler {
    /**
     * Delays are in milliseconds: 30 s, 5 min and 30 min for the three levels, and 60 s for the
     * memory job.
     */
    static long level1Delay = 30 * 1000L;
    static long level2Delay = 5 * 60 * 1000L;
    static long level3Delay = 30 * 60 * 1000L;
    static long memoryDelay = 60 * 1000L;

    private static final BackgroundEventHandler INSTANCE = new BackgroundEventHandler();

    Context context;
    int backgroundEventConfig = -1;
    BackgroundNotifyJob level1Job;
    BackgroundNotifyJob level2Job;
    BackgroundNotifyJob level3Job;
    BackgroundNotifyJob memoryJob;

    static BackgroundEventHandler getInstance() {
        return INSTANCE;
    }

    static void cancelJob(BackgroundNotifyJob job) {
        if (job != null) {
            APMTimer.getInstance().removeJob(job);
        }
    }

    static String getConfig(String key, String defaultValue) {
        Context context = INSTANCE.context;
        // Until MetaInfo assigns the context, every lookup returns the default.
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("apm_config", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

/*
 * Bridges Runnable to doJob; period is written only by APMTimer, which reads it to decide whether
 * to repost.
 */
package com.alipay.android.phone.mobilesdk.apm.util;

/**
 * APMTimer 调度的任务；doJob 在定时器线程上执行。
 */
public abstract class APMTimerJob implements Runnable {
    protected String tag = getClass().getSimpleName();
    long period;

    protected abstract void doJob();

    @Override
    public final void run() {
        doJob();
    }
}

/*
 * A one-shot timer task that runs some time after the app goes to the framework background. If the
 * app is still in the background, it either sends a broadcast carrying its level or, for level 9,
 * samples process memory and reports it when it is high. Every branch of doJob sets finished,
 * including the one taken when the app has already returned to the foreground.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimerJob;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.HashMap;
import java.util.Map;

final class BackgroundNotifyJob extends APMTimerJob {
    private Context context;
    private int notifyLevel;
    /**
     * Set to true at the end of every doJob run, whatever branch is taken; nothing in this class
     * resets it.
     */
    boolean finished;

    public BackgroundNotifyJob(Context context, int notifyLevel) {
        this.context = context;
        this.notifyLevel = notifyLevel;
    }

    @Override
	protected final void doJob() {
        LoggerFactory.getTraceLogger().info(tag, "time to run, notifyLevel: " + this.notifyLevel);
        // Checked first so that a job that was not cancelled in time does nothing once the
        // framework is in the foreground again.
        if (!TianyanLoggingStatus.isFrameworkBackground()) {
            LoggerFactory.getTraceLogger().warn(tag, "is no longer in background");
            this.finished = true;
        } else if (this.notifyLevel <= 0) {
            LoggerFactory.getTraceLogger().error(tag, "no such level");
            this.finished = true;
        } else if (this.notifyLevel == 9) {
            // Level 9 records memory usage instead of broadcasting
            try {
                // This start time lets deltaTime report, in milliseconds, how long it took to
                // collect the memory figures and the activity stack.
                long uptimeMillis = SystemClock.uptimeMillis();
                Debug.MemoryInfo memoryInfo = APMUtil.getMemoryInfo(this.context);
                if (memoryInfo == null) {
                    LoggerFactory.getTraceLogger().error(tag, "doMonitor: null memoryInfo");
                } else {
                	LoggerFactory.getTraceLogger().info(tag, "doMonitor");
                    long totalPss = memoryInfo.getTotalPss();
                    long totalPrivateDirty = memoryInfo.getTotalPrivateDirty();
                    long totalSharedDirty = memoryInfo.getTotalSharedDirty();
                    long dalvikHeapAlloc = APMUtil.getDalvikHeapAlloc();
                    String activityStack = APMUtil.getActivityStack(this.context, "&");
                    long uptimeMillis2 = SystemClock.uptimeMillis() - uptimeMillis;
                    StringBuilder stringBuilder = new StringBuilder("doMonitor");
                    stringBuilder.append(": totalPss = ").append(totalPss);
                    stringBuilder.append(", totalPrivateDirty = ").append(totalPrivateDirty);
                    stringBuilder.append(", totalSharedDirty = ").append(totalSharedDirty);
                    stringBuilder.append(", dalvikHeapAlloc = ").append(dalvikHeapAlloc);
                    stringBuilder.append(", deltaTime = ").append(uptimeMillis2);
                    stringBuilder.append(", activityStack = ").append(activityStack);
                    LoggerFactory.getTraceLogger().info(tag, stringBuilder.toString());
                    // getTotalPss reports kilobytes, so 307200 is 300 MB. A PSS of 250000 is only
                    // traced, while 320000 is also written as a footprint with the same figures as
                    // map entries.
                    if (totalPss >= 307200) {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("totalPss", String.valueOf(totalPss));
                        hashMap.put("totalPrivateDirty", String.valueOf(totalPrivateDirty));
                        hashMap.put("totalSharedDirty", String.valueOf(totalSharedDirty));
                        hashMap.put("dalvikHeapAlloc", String.valueOf(dalvikHeapAlloc));
                        hashMap.put("deltaTime", String.valueOf(uptimeMillis2));
                        hashMap.put("activityStack", activityStack);

                        LoggerFactory.getMonitorLogger().footprint("BackgroundEvent", tag, null, null, null, hashMap);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(tag, "doJob: doMonitor", e);
            }
            this.finished = true;
        } else {
            // Levels other than 9, such as 1, 2 and 3, become a broadcast whose action is the
            // package name followed by a fixed suffix, with the level as the "level" extra.
            String action = this.context.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT";
            Intent intent = new Intent(action);
            intent.putExtra("level", this.notifyLevel);
            // Setting the package limits delivery to receivers in this app. If setting it fails,
            // the broadcast is still sent without that limit.
            try {
                intent.setPackage(this.context.getPackageName());
            } catch (Throwable e) {
            }
            try {
                this.context.sendBroadcast(intent);
                LoggerFactory.getTraceLogger().info(tag, "success to sendBroadcast");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(tag, "fail to sendBroadcast", e);
            }
            this.finished = true;
        }
    }
}

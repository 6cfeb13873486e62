/*
 * Reacts to foreground and background events on two levels: the monitor callbacks start or stop
 * ANR watching and memory monitoring, and the framework callbacks manage four delayed
 * BackgroundNotifyJob tasks kept in the shared BackgroundEventHandler singleton. Going to the
 * framework background schedules jobs for levels 1, 2, 3 and 9 on the APMTimer. Returning to the
 * foreground cancels them and clears their fields, so after a quick return none of them runs.
 * Every callback returns null.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.memory.LifecycleCallback;
import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ClientAutoEventDelegate;

final class ApmClientAutoEventDelegate implements ClientAutoEventDelegate {
    final APMAgentImpl agent;

    ApmClientAutoEventDelegate(APMAgentImpl agent) {
        this.agent = agent;
    }

    @Override
	public final Object onMonitorForeground(String bundleName, Context context, long time) {
    	this.agent.startAnrWatch();
    	MemoryMonitor.getInstance().onUserEnter();
		return null;
    }

	@Override
	public final Object onMonitorBackground(String currentPageName, Context context, String nextPageName, long time) {
		// Stops memory monitoring directly on the MemoryMonitor singleton. Checking and then
		// clearing the monitoring flag means a second background event with no foreground event in
		// between does nothing.
		this.agent.onLeaveHint();
		MemoryMonitor instance = MemoryMonitor.getInstance();
        if (instance.monitoring) {
            instance.monitoring = false;
            LoggerFactory.getTraceLogger().info(MemoryMonitor.TAG, "onUserLeave");
            try {
                // The timer job is nulled after removal so the next check sees no pending job. If
                // anything here throws, the error is logged and the monitoring flag stays false.
                if (instance.timerJob != null) {
                    APMTimer.getInstance().removeJob(instance.timerJob);
                    instance.timerJob = null;
                }
                if (MemoryMonitor.enableLifecycleCallback) {
                    APMUtil.application.unregisterActivityLifecycleCallbacks((LifecycleCallback) instance.lifecycleCallback);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(MemoryMonitor.TAG, "onUserLeave", e);
            }
        }
		return null;
	}

    @Override
	public final Object onFrameworkForeground(String bundleName, Context context, long time) {
    	BackgroundEventHandler instance = BackgroundEventHandler.getInstance();
        LoggerFactory.getTraceLogger().info("BackgroundEvent", "onFrameworkForeground, unregister notify jobs");
        // Pending jobs are cancelled before their fields are nulled. The fields are null when no
        // framework background event came before this call.
        BackgroundEventHandler.cancelJob(instance.level1Job);
        BackgroundEventHandler.cancelJob(instance.level2Job);
        BackgroundEventHandler.cancelJob(instance.level3Job);
        BackgroundEventHandler.cancelJob(instance.memoryJob);
        instance.level1Job = null;
        instance.level2Job = null;
        instance.level3Job = null;
        instance.memoryJob = null;
		return null;
    }

	@Override
	public final Object onFrameworkBackground(String bundleName, Context context, long time) {
		BackgroundEventHandler instance = BackgroundEventHandler.getInstance();
        String configValue;
        LoggerFactory.getTraceLogger().info("BackgroundEvent", "onFrameworkBackground, register notify jobs");
        // -1 means the config has not been read yet. It is set to 0 before reading, so the config
        // is read once per handler even when parsing fails. An empty or non-numeric value leaves
        // 0, which keeps the jobs enabled.
        if (instance.backgroundEventConfig == -1) {
            instance.backgroundEventConfig = 0;
            configValue = BackgroundEventHandler.getConfig("APM_BackgroundEvent", "0");
            if (!TextUtils.isEmpty(configValue)) {
                try {
                    instance.backgroundEventConfig = Integer.parseInt(configValue);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("BackgroundEvent", e);
                }
            }
        }
        // A config value of 1 disables the background notify jobs
        if (instance.backgroundEventConfig != 1) {
            // Old jobs are cancelled before new ones are created, so two background events in a
            // row leave only one set of four jobs scheduled. When they fire, levels 1 to 3 send
            // broadcasts and level 9 records memory.
            BackgroundEventHandler.cancelJob(instance.level1Job);
            BackgroundEventHandler.cancelJob(instance.level2Job);
            BackgroundEventHandler.cancelJob(instance.level3Job);
            BackgroundEventHandler.cancelJob(instance.memoryJob);
            instance.level1Job = new BackgroundNotifyJob(instance.context, 1);
            instance.level2Job = new BackgroundNotifyJob(instance.context, 2);
            instance.level3Job = new BackgroundNotifyJob(instance.context, 3);
            instance.memoryJob = new BackgroundNotifyJob(instance.context, 9);
            APMTimer.getInstance().schedule(instance.level1Job, BackgroundEventHandler.level1Delay);
            APMTimer.getInstance().schedule(instance.level2Job, BackgroundEventHandler.level2Delay);
            APMTimer.getInstance().schedule(instance.level3Job, BackgroundEventHandler.level3Delay);
            APMTimer.getInstance().schedule(instance.memoryJob, BackgroundEventHandler.memoryDelay);
        }
		return null;
	}
}

/*
 * Acts only on the monitor background event. It tells TrafficPowerHanlder that the user left and,
 * when positive diagnosis is on, starts a UserDiagnostician$2 thread at most once per
 * leaveHintInterval. The other three callbacks do nothing, and every callback returns null.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.analysis.TrafficPowerHanlder;
import com.alipay.mobile.logmonitor.util.UserDiagnostician;
import com.alipay.mobile.logmonitor.util.UserDiagnostician$2;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ClientAutoEventDelegate;

final class MonitorClientEventDelegate implements ClientAutoEventDelegate {
    final MonitorContextImpl monitorContext;

    MonitorClientEventDelegate(MonitorContextImpl monitorContext) {
        this.monitorContext = monitorContext;
    }

	@Override
	public final Object onMonitorForeground(String currentPageName, Context context, long time) {
		return null;
	}

	@Override
	public final Object onMonitorBackground(String currentPageName, Context context, String nextPageName, long time) {
		TrafficPowerHanlder.getInstance().onUserLeave();
        UserDiagnostician instance = UserDiagnostician.getInstance();
		try {
            if (LoggerFactory.getLogContext().isPositiveDiagnose()) {
                long currentTimeMillis = System.currentTimeMillis();
                // Math.abs lets a clock moved backwards by at least the interval also count as
                // elapsed. The new time is stored before the thread starts, so a further leave
                // event within the interval starts no thread.
                if (Math.abs(currentTimeMillis - instance.lastLeaveHintTime) >= UserDiagnostician.leaveHintInterval) {
                    instance.lastLeaveHintTime = currentTimeMillis;
                    new Thread(new UserDiagnostician$2(instance, currentTimeMillis), UserDiagnostician.TAG + ".leaveHint").start();
                    return null;
                }
                return null;
            }
            return null;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(UserDiagnostician.TAG, "processLeaveHint", e);
        }
		return null;
	}

	@Override
	public final Object onFrameworkForeground(String foregroundContext, Context context, long time) {
		return null;
	}

	@Override
	public final Object onFrameworkBackground(String foregroundContext, Context context, long time) {
		return null;
	}

}

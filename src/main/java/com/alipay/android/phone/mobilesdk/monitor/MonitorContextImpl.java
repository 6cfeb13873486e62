/*
 * Wires app-level broadcasts to monitor delegates: the constructor registers one receiver for the
 * framework's leave-hint and foreground actions, another for a package-specific background-delay
 * action, and adds a client event delegate. dispatchAppLifeStatus routes an intent by action,
 * calling every registered ClientAutoEventDelegate with this context and an elapsedRealtime
 * timestamp.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ClientAutoEventDelegate;

/**
 * 监控上下文：接收框架的前后台广播（用户离开、回到前台）和 APM 的后台延时事件，
 * 把用户离开、回到前台分发给天眼的各前后台委托。
 */
final class MonitorContextImpl {
    static final String ACTION_USER_LEAVE_HINT = "com.alipay.mobile.framework.USERLEAVEHINT";
    static final String ACTION_BROUGHT_TO_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";

    final Context context;

    MonitorContextImpl(Context context) {
        this.context = context;
        IntentFilter lifeFilter = new IntentFilter();
        lifeFilter.addAction(ACTION_USER_LEAVE_HINT);
        lifeFilter.addAction(ACTION_BROUGHT_TO_FOREGROUND);
        context.registerReceiver(new MonitorIntentReceiver(this), lifeFilter);
        context.registerReceiver(new MonitorEventReceiver(this),
                new IntentFilter(context.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT"));
        TianyanMonitorDelegator.putDelegate(new MonitorClientEventDelegate(this));
    }

    void dispatchAppLifeStatus(Intent intent) {
        String action = intent.getAction();
        LoggerFactory.getTraceLogger().info("MonitorContext", "dispatchAppLifeStatus " + action);
        long now = SystemClock.elapsedRealtime();
        if (ACTION_USER_LEAVE_HINT.equals(action)) {
            for (ClientAutoEventDelegate delegate : TianyanMonitorDelegator.getDelegates(ClientAutoEventDelegate.class)) {
                // Null is passed for the first and third arguments; only context and the timestamp
                // carry values.
                delegate.onMonitorBackground(null, context, null, now);
            }
        } else if (ACTION_BROUGHT_TO_FOREGROUND.equals(action)) {
            for (ClientAutoEventDelegate delegate : TianyanMonitorDelegator.getDelegates(ClientAutoEventDelegate.class)) {
                delegate.onMonitorForeground(null, context, now);
            }
        } else {
            // Any other action is logged as a footprint; the level extra defaults to 0, giving
            // "level0", and level 2 gives "level2".
            LoggerFactory.getMonitorLogger().footprint("BackgroundEvent", "level" + intent.getIntExtra("level", 0), null, null, null, null);
        }
    }
}

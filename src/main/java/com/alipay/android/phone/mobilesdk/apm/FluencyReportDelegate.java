/*
 * Cyclical report delegate that hands the monitoring framework the current fluency figures. On API
 * 16 and above it returns a Bundle with the main-looper fluencyUsage and the event handler's APP
 * fluency, then resets the event handler; below API 16 it returns null. The trigger type, the
 * passed context and the time are not used; the owner's context is used instead.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.smoothness.MainLooperMonitor;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessEventHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

/**
 * 流畅度周期上报委托
 */
final class FluencyReportDelegate implements TianyanMonitorDelegator.CyclicalReportDelegate {
    final APMAgentImpl owner;

    FluencyReportDelegate(final APMAgentImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public final Bundle onCyclicalReport(final String triggerType, final Context context, final long nowMills) {
        Bundle bundle = null;
        LoggerFactory.getTraceLogger().info("APMAgent", "obtainFluencyUsage");
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            bundle = new Bundle();
            String fluencyUsage = MainLooperMonitor.getInstance(owner.context).getFluencyUsage();
            bundle.putString("fluencyUsage", fluencyUsage);
            SmoothnessEventHandler eventHandler = SmoothnessEventHandler.getInstance(owner.context);
            String appFluency = eventHandler.getFluency("APP");
            bundle.putString("appFluency", appFluency);
            // The reset comes after both values are read, so this report still carries them.
            eventHandler.reset(null, true);
        }
        return bundle;
    }
}

/*
 * Cyclical report delegate that returns MemoryMonitor's memory report Bundle unchanged; the
 * trigger type, context, time and owner are not used.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.CyclicalReportDelegate;

/**
 * 内存周期上报委托
 */
final class MemoryReportDelegate implements CyclicalReportDelegate {
    final APMAgentImpl owner;

    MemoryReportDelegate(final APMAgentImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public final Bundle onCyclicalReport(final String triggerType, final Context context, final long nowMills) {
        MemoryMonitor oom = MemoryMonitor.getInstance();
        // Whatever obtainMemoryReport returns, null included, is passed through.
        return oom.obtainMemoryReport();
    }
}

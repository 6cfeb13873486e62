/*
 * Runs when the package is registered and wires up APM in a fixed order. It stores the application
 * where APMUtil and BackgroundEventHandler read it, builds one agent, and hands four delegates
 * wrapping that agent to the monitor. It then registers the agent under the APMAgentInMonitor
 * name, and only after that sets sInitDone.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.app.Application;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.APMAgentInMonitor;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

/**
 * APM 包的注册：建立 APMAgentImpl，注册为框架的服务(APMAgentInMonitor)，把它的前后台、周期上报和存活上报委托交给天眼监控。
 */
public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        APMUtil.application = application;
        BackgroundEventHandler.getInstance().context = application;
        APMAgentImpl agent = new APMAgentImpl(application);
        TianyanMonitorDelegator.putDelegate(new ApmClientAutoEventDelegate(agent));
        TianyanMonitorDelegator.putDelegate(new FluencyReportDelegate(agent));
        TianyanMonitorDelegator.putDelegate(new MemoryReportDelegate(agent));
        TianyanMonitorDelegator.putDelegate(new StorageUsageReportDelegate(agent));
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(APMAgentInMonitor.class.getName(), agent);
        APMAgentImpl.sInitDone = true;
    }
}

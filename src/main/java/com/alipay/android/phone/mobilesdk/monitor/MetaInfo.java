/*
 * Creating the monitor context registers its receivers and delegate as a side effect; the instance
 * itself is not kept here.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 监控包的注册：建立监控上下文（注册它的广播接收器和前后台委托）。
 */
public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {
        new MonitorContextImpl(LauncherApplicationAgent.getInstance().getApplicationContext());
    }
}

/*
 * Monitoring applies when sampling is not checked, or else when this device falls in the
 * main-looper monitor's sample.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;

/**
 * 本设备是否做流畅度采样。
 */
public class SmoothnessUtil {
    public static boolean isSampleWork() {
        return !APMUtil.shouldCheckSample() || MainLooperMonitor.getInstance(APMUtil.application).isSampleHit();
    }
}

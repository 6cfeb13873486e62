// Stand-in for the log monitor's traffic and power analysis (TrafficPowerHanlder): on each user
// leave it logs the app's network traffic since the last one.
package com.alipay.mobile.logmonitor.analysis;

import android.net.TrafficStats;
import android.os.Process;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TrafficPowerHanlder {
    private static final TrafficPowerHanlder INSTANCE = new TrafficPowerHanlder();

    private long mLastBytes;

    public static TrafficPowerHanlder getInstance() {
        return INSTANCE;
    }

    public synchronized void onUserLeave() {
        int uid = Process.myUid();
        long bytes = Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
        LoggerFactory.getTraceLogger().info("TrafficPowerHanlder", "traffic since last leave: " + (bytes - mLastBytes));
        mLastBytes = bytes;
    }
}

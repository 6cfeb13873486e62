/*
 * Bound service whose binder returns two usage bundles, traffic and CPU. Each bundle carries the
 * caller's deltaElapsed and the change since the previous call, measured for this process's uid.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * APM 内部服务：给出本进程在上次查询以来的额外用量（流量、CPU 时间）。
 */
public class APMInnerService extends Service {
    /**
     * -1 marks that there is no earlier reading, so the first call reports zero deltas and only
     * records the baseline.
     */
    private long lastRx = -1L;
    private long lastTx = -1L;
    private long lastCpu = -1L;

    private final IAPMInnerService.Stub binder = new IAPMInnerService.Stub() {
        @Override
        public List<Bundle> obtainExtraUsages(long deltaElapsed) {
            return usages(deltaElapsed);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    synchronized List<Bundle> usages(long deltaElapsed) {
        int uid = Process.myUid();
        // TrafficStats answers -1 when per-uid stats are unsupported, and clamping turns that into
        // 0.
        long rx = Math.max(0L, TrafficStats.getUidRxBytes(uid));
        long tx = Math.max(0L, TrafficStats.getUidTxBytes(uid));
        long cpu = Process.getElapsedCpuTime();
        List<Bundle> usages = new ArrayList<Bundle>();
        Bundle traffic = new Bundle();
        traffic.putString("type", "traffic");
        traffic.putLong("deltaElapsed", deltaElapsed);
        // For example, rx readings of 5000 and then 7000 on the next call give rxBytes 2000.
        traffic.putLong("rxBytes", lastRx < 0 ? 0L : rx - lastRx);
        traffic.putLong("txBytes", lastTx < 0 ? 0L : tx - lastTx);
        usages.add(traffic);
        Bundle cpuUsage = new Bundle();
        cpuUsage.putString("type", "cpu");
        cpuUsage.putLong("deltaElapsed", deltaElapsed);
        // getElapsedCpuTime is in milliseconds, so cpuMillis is the CPU time this process used
        // between the two calls.
        cpuUsage.putLong("cpuMillis", lastCpu < 0 ? 0L : cpu - lastCpu);
        usages.add(cpuUsage);
        lastRx = rx;
        lastTx = tx;
        lastCpu = cpu;
        return usages;
    }
}

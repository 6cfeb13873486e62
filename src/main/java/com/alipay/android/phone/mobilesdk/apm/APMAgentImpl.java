/*
 * Implements the APM agent entry points for smoothness, memory, storage, ANR and extra usage data,
 * handing most work to singleton monitors. Smoothness calls run only on API 16 and above and go to
 * MainLooperMonitor and SmoothnessEventHandler; handleSmoothnessEvent times named units between
 * start and end events. Extra usages come from a bound APMInnerService: bindInnerService binds on
 * demand and blocks up to four seconds on the class monitor until onServiceConnected notifies it.
 * disconnect and onServiceDisconnected clear the cached interface. The ANR watchdog runs on
 * APMTimer every five seconds from startAnrWatch until stopAnrWatch or onLeaveHint.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.anr.ANRWatchDog;
import com.alipay.android.phone.mobilesdk.apm.api.APMAgent;
import com.alipay.android.phone.mobilesdk.apm.memory.MemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.service.APMInnerService;
import com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService;
import com.alipay.android.phone.mobilesdk.apm.smoothness.MainLooperMonitor;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessEventHandler;
import com.alipay.android.phone.mobilesdk.apm.smoothness.SmoothnessUtil;
import com.alipay.android.phone.mobilesdk.apm.smoothness.UnitIdController;
import com.alipay.android.phone.mobilesdk.apm.smoothness.UnitTypeController;
import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.android.phone.mobilesdk.apm.util.APMUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.api.APMAgentInMonitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class APMAgentImpl implements ServiceConnection, APMAgent, APMAgentInMonitor {

    static boolean sInitDone = false;

    static boolean sBound = false;

    static boolean sWaiting = false;

    /**
     * Remote interface of the bound service; it is null until onServiceConnected supplies a binder
     * and again after a disconnect, which makes the next bindInnerService bind anew.
     */
    private IAPMInnerService innerService;

    Context context;

    /**
     * Non-null only while scheduled; startAnrWatch creates it, and stopAnrWatch cancels and clears
     * it.
     */
    ANRWatchDog anrWatchDog;

    public APMAgentImpl(Context context) {
        this.context = context;
    }

    @Override
    public void noteMemoryLeak(Map<String, String> appInfo) {
        MemoryMonitor.getInstance().noteMemoryLeak(appInfo);
    }

    @Override
    public boolean isSmoothnessSampleWork() {
        return SmoothnessUtil.isSampleWork();
    }

    @Override
    public void handleSmoothnessEvent(Bundle bundle) {
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                MainLooperMonitor monitor = MainLooperMonitor.getInstance(context);
                // Events count only when the looper monitor is started and, if sampling is
                // checked, this device hit the sample; otherwise they are dropped.
                if (!(monitor.started && (!APMUtil.shouldCheckSample() || monitor.isSampleHit()))) {
                    return;
                }
                SmoothnessEventHandler eventHandler = SmoothnessEventHandler.getInstance(monitor.context);
                // Controller maps and timing fields are changed under the SmoothnessEventHandler
                // class lock.
                synchronized (SmoothnessEventHandler.class) {
                    if (bundle != null) {
                        String unitType = bundle.getString("SMOOTH_MONITOR_UNIT_TYPE");
                        String unitId = bundle.getString("SMOOTH_MONITOR_UNIT_ID");
                        String control = bundle.getString("UNIT_MONITOR_CONTROL");
                        // Events missing the unit type, unit id or control value are ignored.
                        if (!TextUtils.isEmpty(unitType) && !TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(control)) {
                            // Controllers are created the first time a type is seen, and then the
                            // first time an id is seen within that type; they are kept for later
                            // events.
                            UnitTypeController typeController = eventHandler.unitTypeControllers.get(unitType);
                            if (typeController == null) {
                                typeController = new UnitTypeController(unitType);
                                eventHandler.unitTypeControllers.put(unitType, typeController);
                            }
                            if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(control)) {
                                UnitIdController idController = typeController.unitIdControllers.get(unitId);
                                if (idController == null) {
                                    idController = new UnitIdController(unitId);
                                    typeController.unitIdControllers.put(unitId, idController);
                                }
                                // accumulate the time between start and end of a unit
                                if ("UNIT_MONITOR_START".equals(control)) {
                                    // A second START while the unit is running is ignored, so the
                                    // earliest start time is kept.
                                    if (!idController.running) {
                                        idController.running = true;
                                        idController.startTime = SystemClock.elapsedRealtime();
                                    }
                                } else if ("UNIT_MONITOR_END".equals(control) && idController.running) {
                                    idController.running = false;
                                    // A start time of 0 counts as unset and adds nothing.
                                    if (idController.startTime > 0L) {
                                        idController.totalDuration += SystemClock.elapsedRealtime() - idController.startTime;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
        }
    }

    @Override
    public String obtainStorageStructure() {
        LoggerFactory.getTraceLogger().info("APMAgent", "obtainStorageStructure");
        try {
            // Returns null when building the structure throws.
            return new StorageProcessor().obtainStructure(context);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
            return null;
        }
    }

    @Override
    public List<Bundle> obtainExtraUsages(long deltaElasped) {
        LoggerFactory.getTraceLogger().info("APMAgent",
            "obtainExtraUsages, deltaElasped: " + deltaElasped);
        // The first call may bind and block, and the second returns the cached interface. Null
        // comes back when binding fails, the wait times out or the remote call throws.
        if (bindInnerService() != null) {
            try {
                return bindInnerService().obtainExtraUsages(deltaElasped);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("APMAgent", e);
            }
        }
        return null;
    }

    @Override
    public void disconnect() {
        LoggerFactory.getTraceLogger().error("APMAgent", "disconnect");
        if (context != null) {
            try {
                // unbindService throws IllegalArgumentException when this connection is not bound;
                // that is logged, and the cached interface is still cleared.
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                LoggerFactory.getTraceLogger().error("APMAgent", e);
            }
        }
        innerService = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LoggerFactory.getTraceLogger().error("APMAgent", "onServiceDisconnected");
        innerService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LoggerFactory.getTraceLogger().error("APMAgent",
            "onServiceConnected service is null:" + (service == null));
        if (service != null) {
            // Stub.asInterface turns the binder into the AIDL interface; a null binder leaves the
            // field unchanged.
            innerService = IAPMInnerService.Stub.asInterface(service);
        }
        //解除阻塞
        synchronized (APMAgentImpl.class) {
            // Wakes every thread waiting in bindInnerService, even when no binder arrived, so they
            // return without the full wait.
            APMAgentImpl.class.notifyAll();
        }
    }

    @Override
    public synchronized void startSmoothnessWatch(String uniqueId) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                // Start and stop are both limited to API 16 and above; below that these calls do
                // nothing.
                MainLooperMonitor.getInstance(context).startWatch(uniqueId);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
        }
    }

    @Override
    public void stopSmoothnessWatch() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                MainLooperMonitor.getInstance(context).stopWatch();
                // Unlike onLeaveHint, this also resets the looper monitor and stops the event
                // handler.
                MainLooperMonitor.getInstance(context).reset();
                SmoothnessEventHandler.getInstance(context).stop();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
        }
    }

    /**
     * 启动ANR看门狗.
     */
    final synchronized void startAnrWatch() {
        try {
            // Only one watchdog exists at a time; calls made while one is scheduled do nothing.
            if (anrWatchDog == null) {
                anrWatchDog = new ANRWatchDog();
                // Runs at once, then every 5 seconds (5000 ms).
                APMTimer.getInstance().schedule(anrWatchDog, 0, TimeUnit.SECONDS.toMillis(5));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
        }
    }

    private synchronized IAPMInnerService bindInnerService() {
        // A cached interface is returned without binding.
        if (innerService != null) {
            return innerService;
        }

        Intent intent = new Intent(context, APMInnerService.class);
        // BIND_AUTO_CREATE starts the service if needed; false means it could not be bound, and
        // null is returned at once.
        boolean success = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!success) {
            LoggerFactory.getTraceLogger().error("APMAgent", "bind IAPMInnerService fail");
            return null;
        }
        //when bound success
        synchronized (APMAgentImpl.class) {
            try {
                // Waits at most 4000 ms for onServiceConnected; if it has not arrived,
                // innerService is still null and null is returned. The instance lock stays held
                // during the wait, so other synchronized calls on this agent queue behind it.
                APMAgentImpl.class.wait(4000);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error("APMAgent", e);
            }
        }
        return innerService;
    }

    /**
     * 离开前台：停止主线程监控和ANR看门狗。
     */
    final void onLeaveHint() {
        // Stops watching without resetting the monitor, and removes the watchdog so a later
        // startAnrWatch schedules a new one.
        stopMainLooperWatch(this);
        stopAnrWatch(this);
    }

    static void stopMainLooperWatch(APMAgentImpl agent) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                MainLooperMonitor.getInstance(agent.context).stopWatch();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
        }
    }

    static void stopAnrWatch(APMAgentImpl agent) {
        try {
            if (agent.anrWatchDog != null) {
                // Cancel comes before clearing the field, because clearing first would lose the
                // handle to the scheduled task.
                APMTimer.getInstance().cancel(agent.anrWatchDog);
                agent.anrWatchDog = null;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("APMAgent", e);
        }
    }
}

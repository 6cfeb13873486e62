/*
 * Accumulates how long each unit, grouped by unit type, spent between its start and end, using the
 * two controller classes as a map of maps. stop closes every unit still running, getFluency
 * renders one type's totals and reset drops types; all three lock the class object, which the
 * static synchronized getInstance also uses.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 流畅度事件：按单元类型记录各单元在 START 与 END 之间累计的时长。
 */
public class SmoothnessEventHandler {
    private static SmoothnessEventHandler sInstance;

    final Context context;
    public Map<String, UnitTypeController> unitTypeControllers = new HashMap<String, UnitTypeController>();

    private SmoothnessEventHandler(Context context) {
        this.context = context;
    }

    public static synchronized SmoothnessEventHandler getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the caller's context as given; only the first call's context is stored.
            sInstance = new SmoothnessEventHandler(context);
        }
        return sInstance;
    }

    /** 结束所有还在计时的单元，时长计入累计。 */
    public void stop() {
        synchronized (SmoothnessEventHandler.class) {
            // startTime must come from the same elapsedRealtime clock; a unit started at 4400 and
            // stopped at 5000 gains 600.
            long now = SystemClock.elapsedRealtime();
            for (UnitTypeController type : unitTypeControllers.values()) {
                for (UnitIdController unit : type.unitIdControllers.values()) {
                    if (unit.running) {
                        unit.running = false;
                        unit.totalDuration += now - unit.startTime;
                    }
                }
            }
        }
    }

    /** 该类型各单元的累计时长，如 "home=600,cart=120"；没有时为 ""。 */
    public String getFluency(String unitType) {
        synchronized (SmoothnessEventHandler.class) {
            StringBuilder fluency = new StringBuilder();
            UnitTypeController type = unitTypeControllers.get(unitType);
            if (type != null) {
                // HashMap iteration order is unspecified, so the order of entries in the result
                // can differ between calls.
                for (UnitIdController unit : type.unitIdControllers.values()) {
                    if (fluency.length() > 0) {
                        fluency.append(',');
                    }
                    fluency.append(unit.unitId).append('=').append(unit.totalDuration);
                }
            }
            return fluency.toString();
        }
    }

    /** all 为 true 时清空所有类型，否则只清空 unitType。 */
    public void reset(String unitType, boolean all) {
        synchronized (SmoothnessEventHandler.class) {
            if (all) {
                unitTypeControllers.clear();
            } else {
                // Removing an unknown type is a no-op.
                unitTypeControllers.remove(unitType);
            }
        }
    }
}

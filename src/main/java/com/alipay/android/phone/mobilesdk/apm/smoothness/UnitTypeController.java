/*
 * Groups unit controllers under one type; SmoothnessEventHandler keys these groups by type and
 * reads or clears them under its class lock.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

import java.util.HashMap;
import java.util.Map;

/**
 * 一类监控单元，按单元id索引。
 */
public class UnitTypeController {
    public final String unitType;
    public Map<String, UnitIdController> unitIdControllers = new HashMap<String, UnitIdController>();

    public UnitTypeController(String unitType) {
        this.unitType = unitType;
    }
}

/*
 * Per-unit timing state that SmoothnessEventHandler.stop reads and updates: startTime counts only
 * while running is true.
 */
package com.alipay.android.phone.mobilesdk.apm.smoothness;

/**
 * 一个监控单元：是否在计时、本次开始时间和累计时长（毫秒）。
 */
public class UnitIdController {
    public final String unitId;
    public boolean running;
    public long startTime;
    public long totalDuration;

    public UnitIdController(String unitId) {
        this.unitId = unitId;
    }
}

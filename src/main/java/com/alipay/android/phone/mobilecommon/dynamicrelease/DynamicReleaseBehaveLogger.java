/*
 * Both public entry points funnel into one writer that records a monitor footprint tagged
 * "DynamicRelease" or "DynamicReleaseDiff" with the phase, business type, resource id and version,
 * and keeps the resource status in an extra map. A non-null error also goes to the trace log and
 * is copied into that map.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态发布行为日志：资源下载（writeLog）和差量合并（writeDiffLog）的阶段与错误。
 */
public final class DynamicReleaseBehaveLogger {

    public static void writeLog(String bizType, String resId, String resVersion, String resStatus, String phase, Throwable e) {
        write("DynamicRelease", bizType, resId, resVersion, resStatus, phase, e);
    }

    public static void writeDiffLog(String bizType, String resId, String resVersion, String resStatus, String phase, Throwable e) {
        write("DynamicReleaseDiff", bizType, resId, resVersion, resStatus, phase, e);
    }

    private static void write(String type, String bizType, String resId, String resVersion, String resStatus, String phase, Throwable e) {
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("resStatus", resStatus);
        // A null error leaves the map with only resStatus.
        if (e != null) {
            ext.put("error", String.valueOf(e));
            LoggerFactory.getTraceLogger().warn(type, e);
        }
        LoggerFactory.getMonitorLogger().footprint(type, phase, bizType, resId, resVersion, ext);
    }
}

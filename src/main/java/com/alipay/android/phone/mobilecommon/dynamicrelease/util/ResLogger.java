/*
 * Each logger instance is bound to one business name and turns cache events into monitor
 * footprints tagged "ResManager". The three typed entry points pass only the id and version on to
 * report.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源缓存埋点：每个事件记一条 footprint（业务名、资源id、版本、事件）。
 */
public final class ResLogger {
    private final String busiName;

    public ResLogger(String busiName) {
        this.busiName = busiName;
    }

    public void logGetFromDisk(ResManager.ResGetParams params, String event) {
        report(params.id, params.version, event);
    }

    public void logGetFromNet(ResManager.ResGetParams params, String event) {
        report(params.id, params.version, event);
    }

    public void logPutToDisk(ResManager.ResPutParams params, String event, Throwable error) {
        // Only the put path takes an error, and that error goes to the trace log before the
        // footprint is written.
        if (error != null) {
            LoggerFactory.getTraceLogger().warn("ResManager", error);
        }
        report(params.id, params.version, event);
    }

    public void report(String resId, String resVersion, String event) {
        Map<String, String> ext = new HashMap<String, String>();
        // The business name appears twice, once as a footprint argument and once in the extra map.
        ext.put("busiName", busiName);
        LoggerFactory.getMonitorLogger().footprint("ResManager", event, resId, resVersion, busiName, ext);
    }
}

/*
 * Contract for H5 page tracking: a page start (with an optional RPC flag), then a page end with
 * spm id, biz code and extra params, plus id lookups keyed by the tracked target object.
 */
package com.alipay.mobile.nebula.log;

import java.util.HashMap;

/**
 * H5 页面埋点：页面开始/结束、SPM 与页面 id、A/B 实验日志。
 */
public interface H5TrackIntegrator {
    void logAutoBehavorPageStart(String name, Object target);

    void logAutoBehavorPageStart(String name, Object target, boolean needRpc);

    void logAutoBehavorPageEnd(String name, String spmId, Object target, String bizCode, HashMap<String, String> params);

    String getSpmRpcId(Object target);

    String getAutoSpmRpcId(Object target);

    String getPageId(Object target);

    String ABTestGetLogForSpmID(String spmId);
}

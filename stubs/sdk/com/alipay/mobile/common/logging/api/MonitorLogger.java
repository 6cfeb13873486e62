// Stand-in for the mPaaS logging SDK's monitor logger: writes each record to logcat, and keeps
// the upload size of each log category (records per upload, which LogContext reads).
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "MonitorLogger";
    /** Records per upload, by log category. */
    private final Map<String, Integer> mUploadSizes = new HashMap<String, Integer>();

    public synchronized void setUploadSize(String logCategory, int size) {
        mUploadSizes.put(logCategory, size);
    }

    /** No size set: the category waits for an explicit upload. */
    synchronized int uploadSize(String logCategory) {
        Integer size = mUploadSizes.get(logCategory);
        return size != null ? size : Integer.MAX_VALUE;
    }

    public void footprint(String bizType, String subType, String param1, String param2, String param3, Map<String, String> extParams) {
        Log.i(TAG, "footprint " + bizType + "|" + subType + "|" + param1 + "|" + param2 + "|" + param3 + "|" + extParams);
    }

    public void keyBizTrace(String bizType, String subType, String param, Map<String, String> extParams) {
        Log.i(TAG, "keyBizTrace " + bizType + "|" + subType + "|" + param + "|" + extParams);
    }
}

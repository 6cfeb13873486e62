// Stand-in for the mPaaS logging SDK's monitor logger: writes each record to logcat.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "MonitorLogger";
    /** Records per upload, by log category. */
    private final Map<String, Integer> mUploadSizes = new HashMap<String, Integer>();

    public void setUploadSize(String logCategory, int size) {
        mUploadSizes.put(logCategory, size);
    }

    public void footprint(String bizType, String subType, String param1, String param2, String param3, Map<String, String> extParams) {
        Log.i(TAG, "footprint " + bizType + "|" + subType + "|" + param1 + "|" + param2 + "|" + param3 + "|" + extParams);
    }

    public void keyBizTrace(String bizType, String subType, String param, Map<String, String> extParams) {
        Log.i(TAG, "keyBizTrace " + bizType + "|" + subType + "|" + param + "|" + extParams);
    }
}

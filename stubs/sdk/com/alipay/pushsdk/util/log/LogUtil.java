// Stand-in for the push SDK's logger (LogUtil): writes to logcat.
package com.alipay.pushsdk.util.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "pushsdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printErr(Throwable t) {
        Log.e(TAG, "", t);
    }
}

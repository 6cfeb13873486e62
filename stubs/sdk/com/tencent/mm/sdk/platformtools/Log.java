/*
 * Stand-in for the old WeChat SDK's log helper (com.tencent.mm.sdk): b is a debug line and c an
 * info line, written to the Android log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

    public static void b(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}

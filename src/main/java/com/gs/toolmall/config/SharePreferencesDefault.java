/*
 * Stores one int message-check marker in the private "default" preferences; reads return 0 until a
 * put.
 */
package com.gs.toolmall.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认偏好设置: 上次查看消息时的版本号
 */
public class SharePreferencesDefault {
    private static final String PREFS_NAME = "default";
    private static final String KEY_LAST_CHECK_MSG = "lastCheckMsg";

    public static int getLastCheckMsg(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return shared.getInt(KEY_LAST_CHECK_MSG, 0);
    }

    public static void putLastCheckMsg(Context context, int code) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk when the method returns.
        shared.edit().putInt(KEY_LAST_CHECK_MSG, code).commit();
    }
}

/*
 * Keeps one regId string in a private preferences file; getRegId returns null until a save
 * happens.
 */
package com.alipay.pushsdk.thirdparty.xiaomi.regid;

import android.content.Context;

/**
 * 小米 regId 的本地保存（prefs "xiaomi_push"）。
 */
public final class RegIdStore {
    private static final String PREFS = "xiaomi_push";
    private static final String KEY_REG_ID = "regId";

    public static String getRegId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, null);
    }

    public static void saveRegId(Context context, String regId) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getRegId already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REG_ID, regId).apply();
    }
}

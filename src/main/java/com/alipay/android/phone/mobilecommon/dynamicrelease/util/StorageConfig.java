/*
 * Process-wide flags. externalStorageReady is read once when the class loads and is not refreshed
 * by anything here.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.os.Environment;

/**
 * 外部存储开关：externalStorageEnabled 由业务打开，externalStorageReady 为存储卡是否已挂载。
 */
public final class StorageConfig {
    public static boolean externalStorageEnabled = false;
    public static boolean externalStorageReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
}

/*
 * Writes into the shared "hotswap_resources" preferences, where each bundle name is a key holding
 * its resource package path and one extra key holds a timestamp.
 */
package com.alipay.android.phone.devtool.tools.hotswap.resource;

import android.content.Context;
import android.util.Log;

/**
 * 资源热替换：记录 bundle 的新资源包，资源管理器据此加载。
 */
public class ResourceHotSwapUtil {
    private static final String TAG = "HotSwapService";
    /**
     * This key lives beside the bundle-name keys, so no bundle may use this name.
     */
    static final String KEY_LAST_UPDATE = "_last_update";

    /** 记下一次 bundle 更新的时间。 */
    public static void recordBundleUpdate(Context context) {
        HotSwapResourcesManagerImpl.preferences(context).edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply();
    }

    /** 该 bundle 的资源从 apkPath 加载。 */
    public static void updateBundleResource(Context context, String bundleName, String apkPath) {
        Log.i(TAG, "updateBundleResource " + bundleName + " -> " + apkPath);
        // apply() updates memory at once and disk in the background, and a later call for the same
        // bundle replaces the path.
        HotSwapResourcesManagerImpl.preferences(context).edit().putString(bundleName, apkPath).apply();
    }
}

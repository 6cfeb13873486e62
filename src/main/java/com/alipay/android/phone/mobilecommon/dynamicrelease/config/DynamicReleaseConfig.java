/*
 * Reads the gateway address from the app's own manifest meta-data on every call.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 动态发布配置：manifest meta-data "mpaas_url" 指定的网关地址，没有时为 null（使用网关设置）。
 */
public final class DynamicReleaseConfig {

    public static String getMpaasUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null comes back when the app has no meta-data bundle, when the key is absent, or
            // when the package lookup fails.
            return info.metaData != null ? info.metaData.getString("mpaas_url") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

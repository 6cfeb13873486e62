// Stand-in for the mPaaS SDK's server settings (ReadSettingServerUrl): the mobile gateway's
// address, from the manifest meta-data "mobilegw.url" when present. The gateway stand-in runs
// in-process (stubs/server/gateway), so the address is only passed along.
package com.alipay.mobile.common.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();
    static final String DEFAULT_GW_URL = "https://mobilegw.shop.example/mgw.htm";

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public String getGWFURL(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("mobilegw.url") != null) {
                return info.metaData.getString("mobilegw.url");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default below
        }
        return DEFAULT_GW_URL;
    }
}

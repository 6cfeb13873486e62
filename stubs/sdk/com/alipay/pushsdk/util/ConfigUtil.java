// Stand-in for the push SDK's configuration (ConfigUtil): app key and secret from the manifest
// meta-data "appkey" and "appsecret", the product version from the package.
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.info.DeviceInfo;

public class ConfigUtil {
    private static ConfigUtil sInstance;

    private final Context mContext;

    private ConfigUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ConfigUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigUtil(context);
        }
        return sInstance;
    }

    public String getAppKey() {
        return MetaDataReader.getString(mContext, "appkey");
    }

    public String getAppSecret() {
        return MetaDataReader.getString(mContext, "appsecret");
    }

    public String getProductVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getClientId() {
        return DeviceInfo.getInstance().getClientId();
    }
}

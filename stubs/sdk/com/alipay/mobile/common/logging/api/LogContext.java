// Stand-in for the mPaaS logging SDK's log context: the user, product and channel that the
// logs are tagged with, read from the running application; events go to logcat.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LogContext {
    private static final String TAG = "LogContext";

    private volatile String mUserId;

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getProductId() {
        return context().getPackageName();
    }

    public String getProductVersion() {
        return packageInfo().versionName;
    }

    public String getReleaseCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    /** The build's channel: the manifest meta-data "channel", else "default". */
    public String getChannelId() {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return info.metaData.get("channel").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the default below
        }
        return "default";
    }

    public String getClientId() {
        return DeviceInfo.createInstance(context()).getClientId();
    }

    /** Whether the server asked this client for a diagnosis upload; none here. */
    public boolean isPositiveDiagnose() {
        return false;
    }

    public void notifyClientEvent(String event, Object param) {
        Log.i(TAG, "client event " + event + " " + param);
    }

    public void flush(boolean sync) {
        Log.i(TAG, "flush");
    }

    public void uploadAfterSync(String logCategory) {
        Log.i(TAG, "upload " + logCategory);
    }
}

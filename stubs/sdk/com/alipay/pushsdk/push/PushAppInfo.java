// Stand-in for the push SDK's app info store (PushAppInfo): keeps the device's push token.
package com.alipay.pushsdk.push;

import android.content.Context;

public class PushAppInfo {
    private final Context mContext;

    public PushAppInfo(Context context) {
        mContext = context;
    }

    public void setAppToken(String token) {
        mContext.getSharedPreferences("push_app_info", Context.MODE_PRIVATE).edit().putString("app_token", token).apply();
    }

    public String getAppToken() {
        return mContext.getSharedPreferences("push_app_info", Context.MODE_PRIVATE).getString("app_token", null);
    }
}

// Stand-in for the push SDK's setting check (PushSettingChecker): push is on unless the
// "push_enabled" preference turns it off.
package com.alipay.pushsdk.push;

import android.content.Context;

public class PushSettingChecker {
    private final Context mContext;

    public PushSettingChecker(Context context) {
        mContext = context;
    }

    public boolean isPushEnabled() {
        return mContext.getSharedPreferences("push_app_info", Context.MODE_PRIVATE).getBoolean("push_enabled", true);
    }
}

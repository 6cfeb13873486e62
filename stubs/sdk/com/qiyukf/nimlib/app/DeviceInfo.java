// Stand-in for the Qiyu IM core's device id: a random id kept in preferences.
package com.qiyukf.nimlib.app;

import android.content.SharedPreferences;

import com.qiyukf.nimlib.SdkContext;

import java.util.UUID;

public final class DeviceInfo {
    public static String getDeviceId() {
        SharedPreferences prefs = SdkContext.getContext().getSharedPreferences("ysf_device", 0);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}

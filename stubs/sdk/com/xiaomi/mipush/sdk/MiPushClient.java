/*
 * Stand-in for the Xiaomi push SDK's MiPushClient. The Xiaomi push server can't be had here, so
 * registerPush answers for it: it gives the app a registration id (made once, then kept in the
 * app's preferences) and broadcasts the "register" result (action ACTION_COMMAND_RESULT) to each
 * PushMessageReceiver that the app's manifest declares. An empty app id or key fails the
 * registration.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.COMMAND_RESULT";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENTS = "arguments";
    static final String EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_REASON = "reason";

    public static void registerPush(Context context, String appId, String appKey) {
        Intent result = new Intent(ACTION_COMMAND_RESULT);
        result.putExtra(EXTRA_COMMAND, "register");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.log("register failed: no app id or app key");
            result.putExtra(EXTRA_RESULT_CODE, 70000001L);
            result.putExtra(EXTRA_REASON, "invalid app id or app key");
        } else {
            SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
            String regId = prefs.getString("regId:" + appId, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("regId:" + appId, regId).commit();
            }
            Logger.log("registered, regId=" + regId);
            ArrayList<String> arguments = new ArrayList<String>();
            arguments.add(regId);
            result.putStringArrayListExtra(EXTRA_ARGUMENTS, arguments);
            result.putExtra(EXTRA_RESULT_CODE, 0L);
        }
        ActivityInfo[] receivers = null;
        try {
            receivers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS).receivers;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("no package info: " + e);
        }
        for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
            if (isPushReceiver(receiver.name)) {
                context.sendBroadcast(new Intent(result).setClassName(context, receiver.name));
            }
        }
    }

    private static boolean isPushReceiver(String className) {
        try {
            return PushMessageReceiver.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

// Stand-in for the push SDK's entry point (AliPushInterface). The push server can't be had, so
// init only keeps the app id for the SDK's RPCs (RPC.appId); tokens and messages reach the app's
// AliPushRcvService through intents that a test or the host delivers.
package com.alipay.pushsdk;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;

import alipay.yunpushcore.rpc.RPC;

public class AliPushInterface {
    public static void init(Context context, String appId) {
        RPC.setAppId(appId);
        LogUtil.d("AliPushInterface.init appId=" + appId);
    }
}

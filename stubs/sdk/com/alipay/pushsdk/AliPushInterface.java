// Stand-in for the push SDK's entry point (AliPushInterface). The push server can't be had, so
// init keeps the app id for the SDK's RPCs (RPC.appId) and starts the device's vendor channel
// (ThirdpartyPushManager), whose token reaches the app's AliPushRcvService; the SDK's own tokens
// and messages come through intents that a test or the host delivers.
package com.alipay.pushsdk;

import android.content.Context;

import com.alipay.pushsdk.push.TriggerReceiver;
import com.alipay.pushsdk.thirdparty.ThirdpartyPush;
import com.alipay.pushsdk.thirdparty.ThirdpartyPushManager;
import com.alipay.pushsdk.util.log.LogUtil;

import alipay.yunpushcore.rpc.RPC;

public class AliPushInterface {
    public static void init(Context context, String appId) {
        RPC.setAppId(appId);
        LogUtil.d("AliPushInterface.init appId=" + appId);
        TriggerReceiver.start(context);
        ThirdpartyPush thirdpartyPush = ThirdpartyPushManager.getInstance(context).getThirdpartyPush();
        if (thirdpartyPush != null) {
            thirdpartyPush.initialize(context.getApplicationContext());
        }
    }
}

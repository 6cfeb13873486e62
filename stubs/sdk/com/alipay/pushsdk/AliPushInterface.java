// Stand-in for the push SDK's entry point (AliPushInterface). The push server can't be had, so
// init keeps the app id for the SDK's RPCs (RPC.appId) and starts the device's vendor channel
// (ThirdpartyPushManager), whose token reaches the app's AliPushRcvService; the SDK's own tokens
// and messages come through intents that a test or the host delivers. A token the SDK holds from
// an earlier registration (PushAppInfo) is handed to the app's AliPushRcvService again at each
// init, as a registration does.
package com.alipay.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.push.PushAppInfo;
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
        String token = new PushAppInfo(context).getAppToken();
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(context.getPackageName() + AliPushRcvService.ACTION_REGISTRATION_ID);
            intent.setPackage(context.getPackageName());
            intent.addCategory(context.getPackageName());
            intent.putExtra("push_token", token);
            context.startService(intent);
        }
    }
}

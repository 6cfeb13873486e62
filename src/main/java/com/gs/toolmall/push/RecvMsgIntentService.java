/*
 * Receives push SDK callbacks for new device tokens and incoming messages. Each callback first
 * sends a local "tt-action" broadcast describing the event. Token callbacks then store the token
 * in a static field and call BindMember.bindMember, which reads those fields. Message callbacks
 * parse the payload and pass it to MessageDispatcher.
 */
package com.gs.toolmall.push;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.BDataBean;
import com.alipay.pushsdk.push.PushAppInfo;
import com.gs.toolmall.model.PushReceiveData;

public class RecvMsgIntentService extends AliPushRcvService {

    private static final String TAG = "toolmall_push";
    // push公司Token
    public static String adToken = "";
    public static String thirdToken = "";
    public static int platform = 0;

    @Override
    protected void handleActionReceived(String key, String payload, boolean clicked) {

        Log.e(TAG, "handleActionReceived, s=" + key + ", s1=" + payload + ", clicked=" + clicked);
        Intent broadcast = new Intent("tt-action");
        broadcast.putExtra("intent :", "key:=" + key + "data:=" + payload);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        Log.v(TAG, "handleActionReceived, onHandleIntent sendLocalBroadcast : " + broadcast.toString());

        // An empty payload, or one BDataBean cannot parse, produces only the broadcast and nothing
        // is dispatched.
        if (!TextUtils.isEmpty(payload)) {
            BDataBean bdata = BDataBean.create(payload);
            if (null != bdata) {
                PushReceiveData data = new PushReceiveData();
                // Every dispatched message is marked silent, and the SDK's clicked flag is passed
                // to the dispatcher unchanged.
                data.setSilent(true);
                data.setContent(bdata.getContent());
                data.setTitle(bdata.getTitle());
                data.setUrl(bdata.getUrl());
                MessageDispatcher dispatcher = new MessageDispatcher();
                dispatcher.dispatch(getApplicationContext(), data, clicked);
            }
        }
    }

    @Override
    protected void handleActionId(String adToken) {
        PushAppInfo info = new PushAppInfo(this.getApplicationContext());
        info.setAppToken(adToken);
        Log.e(TAG, "handleActionId, registrationId = " + adToken);
        final Intent broadcast = new Intent("tt-action");
        broadcast.putExtra("intent :", "adToken:=" + adToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        Log.e(TAG, "handleActionId, onHandleIntent sendLocalBroadcast : " + broadcast.toString());

        // The class name is needed because the parameter shadows the field; the token must be
        // stored before bindMember runs, since its bind thread reads this field.
        RecvMsgIntentService.adToken = adToken;
        BindMember.bindMember(getApplicationContext());
    }

    @Override
    protected void handleActionThirdId(String thirdToken, int platform) {
        Log.e(TAG, "handleActionThirdId, s=" + thirdToken + ", i=" + platform);
        Intent broadcast = new Intent("tt-action");
        broadcast.putExtra("intent :", "third token:=" + thirdToken + "channel" + platform);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        Log.e(TAG, "handleActionThirdId, sendLocalBroadcast : " + broadcast.toString());

        // Stored before binding for the same reason as in handleActionId; platform is kept
        // alongside the token.
        RecvMsgIntentService.thirdToken = thirdToken;
        RecvMsgIntentService.platform = platform;
        BindMember.bindMember(getApplicationContext());
    }
}

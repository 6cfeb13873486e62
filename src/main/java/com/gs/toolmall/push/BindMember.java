/*
 * Links the logged-in member to push in two places: the push SDK's own bind call, run on a
 * background thread with whichever device token has arrived, and a POST to the shop's bind
 * endpoint. Tokens come from the static fields of RecvMsgIntentService, which calls bindMember
 * each time the SDK delivers a token, so initPush must have started the SDK first. serverBind
 * fills the shared PushInitData singleton, and serverUnbind sends whatever that singleton last
 * held.
 */
package com.gs.toolmall.push;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.pushsdk.AliPushInterface;
import com.alipay.pushsdk.rpc.BIND;
import com.gs.toolmall.model.PushInitData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BindMember {

    /**
     * Same tag as RecvMsgIntentService, so one log filter shows the whole push flow.
     */
    private static String TAG = "toolmall_push";

    public static void initPush(Context context) {
        try {
            // The app id is read from the application's manifest meta-data under ALIPUSH_APPID;
            // any exception or error on the way, such as absent meta-data, is only logged and the
            // SDK is left uninitialised.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            String appId = appInfo.metaData.get("ALIPUSH_APPID").toString();
            Log.e(TAG, "initPush, key=" + appId);
            AliPushInterface.init(context, appId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }

    }

    public static void bindMember(Context context) {
        Log.e(TAG, "bindMember, userId=" + Session.getInstance().uid);
        // A negative uid means no member is logged in, so neither the SDK bind nor the server bind
        // happens.
        if (Session.getInstance().uid < 0) {
            return;
        }
        // The SDK bind runs on its own thread, while serverBind below starts at once on the
        // caller's thread without waiting, so the two requests are not ordered.
        new Thread("bindThread") {
            @Override
            public void run() {
                BIND bind = new BIND();
                // The push-company token is preferred, and the third-party channel token is used
                // only when it is empty.
                String token = RecvMsgIntentService.adToken;
                if (TextUtils.isEmpty(token)) {
                    token = RecvMsgIntentService.thirdToken;
                }
                Log.e(TAG, "bindMember, token=" + token);
                ResultPbPB bindResult = bind.bind(context, "" + Session.getInstance().uid, token);
                Log.e(TAG, "bindMember, bind1=" + String.valueOf(bindResult));
            }
        }.start();

        serverBind(context);
    }

    public static void unbindMember(Context context) {
        Log.e(TAG, "unbindMember, userId=" + Session.getInstance().uid);
        if (Session.getInstance().uid < 0) {
            return;
        }
        // Mirrors bindMember: same uid guard and token choice, then the SDK unBind on a thread
        // alongside the server unbind.
        new Thread("UnBind") {
            @Override
            public void run() {
                super.run();
                BIND bind = new BIND();
                String token = RecvMsgIntentService.adToken;
                if (TextUtils.isEmpty(token)) {
                    token = RecvMsgIntentService.thirdToken;
                }
                Log.e(TAG, "unbindMember, token=" + token);
                ResultPbPB unBind = bind.unBind(context, "" + Session.getInstance().uid, token);
                Log.e(TAG, "unbindMember, unBind=" + String.valueOf(unBind));
            }
        }.start();

        serverUnbind(context);
    }

    public static void serverBind(final Context context) {

        // 获取当前用户uid
        SharedPreferences mSharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The member id sent to the server comes from the userInfo preferences, not from Session,
        // and is -1 when none is stored.
        long myuid = mSharedPreferences.getLong("uid", -1);

        // Both checks run, so when both tokens are set the third-party token written second wins,
        // e.g. adToken "a" and thirdToken "b" send "b"; if both are empty the singleton keeps its
        // earlier token.
        if (!TextUtils.isEmpty(RecvMsgIntentService.adToken)) {
            PushInitData.getInstance().setDeliveryToken(RecvMsgIntentService.adToken);
        }
        if (!TextUtils.isEmpty(RecvMsgIntentService.thirdToken)) {
            PushInitData.getInstance().setDeliveryToken(RecvMsgIntentService.thirdToken);
        }

        PushInitData.getInstance().setImei(AppSettingUtil.getImei(context));
        PushInitData.getInstance().setMemberId("" + myuid);
        // Connection type, model and OS type are fixed values rather than read from the device.
        PushInitData.getInstance().setConnectType("wifi");
        PushInitData.getInstance().setAppVersion(AppSettingUtil.getAppVersion(context));
        PushInitData.getInstance().setModel("");
        PushInitData.getInstance().setOsType("1");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // paramList copies only the first two body parameters and is used solely for the network
        // log on success.
        final List<ReqParam> paramList = new ArrayList<>();

        params.addBodyParameter("json", JSON.toJSONString(PushInitData.getInstance()));
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(context));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("json", JSON.toJSONString(PushInitData.getInstance())));
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));

        // The send is asynchronous; on success the response body is not read, and "OK" is logged
        // with the copied parameters instead.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/bind/bindMember.jhtm", params,
            new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String content = "OK";
                NetLogsUtil.writeNetLog(context, "https://www.shop.example/app/bind/bindMember.jhtm",
                    JsonUtil.format(JSON.toJSONString(paramList)), content);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }

    public static void serverUnbind(final Context context) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<>();

        // Nothing is refreshed here, so the request carries the PushInitData values left by the
        // last serverBind, or the singleton's initial state if serverBind never ran.
        params.addBodyParameter("json", JSON.toJSONString(PushInitData.getInstance()));
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(context));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("json", JSON.toJSONString(PushInitData.getInstance())));
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/bind/unbindMember.jhtm", params,
            new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String content = "OK";
                NetLogsUtil.writeNetLog(context, "https://www.shop.example/app/bind/unbindMember.jhtm",
                    JsonUtil.format(JSON.toJSONString(paramList)), content);

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }
}

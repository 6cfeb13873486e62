/*
 * Routes pass-through messages into the shared delivery path with clicked=false, so the push
 * service treats them as received but unclicked.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;

import com.alipay.pushsdk.thirdparty.PushEventHandler;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米透传消息：作为收到的（未点击）消息交给本应用的推送服务。
 */
final class PassThroughHandler {

    static void handle(Context context, MiPushMessage message) {
        PushEventHandler.deliver(context, message, false);
    }
}

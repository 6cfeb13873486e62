/*
 * Passes a vendor push message to this app's own push service as a start-service intent carrying
 * its id, content and a clicked flag. handleClick sends clicked=true; other callers choose the
 * flag. init only logs, once, guarded by a synchronized static flag.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 厂商通知点击：把消息作为“已点击”交给本应用的推送服务处理。
 */
public final class PushEventHandler {
    /**
     * Set only by init, so repeated init calls log once.
     */
    private static boolean initialized;

    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            LogUtil.d("PushEventHandler init");
        }
    }

    public static void handleClick(Context context, MiPushMessage message) {
        deliver(context, message, true);
    }

    /** 以 <pkg>.push.action.MESSAGE_RECEIVED 启动本应用的推送服务。 */
    public static void deliver(Context context, MiPushMessage message, boolean clicked) {
        // Action, package and category all come from this app's package name, so only this app's
        // service with a matching filter receives it.
        Intent intent = new Intent(context.getPackageName() + ".push.action.MESSAGE_RECEIVED");
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        // The service reads message id, content and clicked state under these extra keys.
        intent.putExtra("push_msgkey", message.getMessageId());
        intent.putExtra("push_msgdata", message.getContent());
        intent.putExtra("push_clicked", clicked);
        context.startService(intent);
        LogUtil.d("deliver message " + message.getMessageId() + " clicked=" + clicked);
    }
}

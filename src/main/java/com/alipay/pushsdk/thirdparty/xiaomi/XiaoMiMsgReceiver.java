/*
 * Handles callbacks from the Xiaomi push library. Pass-through messages go to PassThroughHandler,
 * notification clicks go to PushEventHandler, and arrivals are only logged. A successful register
 * command result stores the registration id through RegIdStore and passes it to the app's own
 * service with the Xiaomi channel value. Both command and register results check for "register"
 * with result code 0, but only onCommandResult saves and forwards the id; onReceiveRegisterResult
 * only keeps it in mRegId and logs.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.PushEventHandler;
import com.alipay.pushsdk.thirdparty.xiaomi.regid.RegIdStore;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 接收小米推送的消息及命令结果
 */

public class XiaoMiMsgReceiver extends PushMessageReceiver {
    /**
     * Last registration id seen by this receiver instance, taken from the first command argument
     * on success.
     */
    private String mRegId;
    /**
     * Extra key under which the id is sent; HuaweiThirdPush uses the same key for its token.
     */
    private static final String PUSHINTENTACTION = "push_thirdpartytoken";

    public XiaoMiMsgReceiver() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 收到透传消息时回调
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        log("onReceivePassThroughMessage is called. " + message.toString());
        PassThroughHandler.handle(context, message);
    }

    /**
     * 通知消息点击回调
     * @param message 当通知栏消息点击时触发该回调。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        log("onNotificationMessageClicked is called. " + message.toString());
        // init is called before handleClick on every click.
        PushEventHandler.init();
        PushEventHandler.handleClick(context, message);
    }

    /**
     *  通知消息到达时回调
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        log("onNotificationMessageArrived is called. " + message.toString());
    }

    public static void log(String content) {
        LogUtil.d("XiaoMiMsgReceiver->" + content);
    }

    /**
     * 命令结果回调，注册成功时把regId保存并通过服务传出
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = "onCommandResult:";
        String log;
        // Returns early with only a log line when the context or message is null.
        if (context == null) {
            log(command + "context is null");
            return;
        }

        if (miPushCommandMessage == null) {
            log(command + "message is null");
            return;
        }else {
            log("onCommandResult is called. " + miPushCommandMessage.toString());
        }

        // First command argument, or null when the list is null or empty; for a register command
        // it holds the registration id.
        String cmdArg1 = ((miPushCommandMessage.getCommandArguments() != null && miPushCommandMessage.getCommandArguments().size() > 0) ? miPushCommandMessage.getCommandArguments().get(0) : null);
        if("register".equals(miPushCommandMessage.getCommand())) {
            // Result code 0 means success; any other code only logs register_fail.
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mRegId = cmdArg1;

                String curRegId = RegIdStore.getRegId(context);
                log("received regID:" + mRegId +" curRegid:" + curRegId);

                // The store is written only when the id differs from the saved one, but the intent
                // below is sent on every success.
                if (!mRegId.equals(curRegId)) {
                    RegIdStore.saveRegId(context, mRegId);
                }

                // 把regId通过服务intent传给本应用
                String action = context.getPackageName() + ".push.action.REGISTRATION_ID";
                // For package "a.b" the action is "a.b.push.action.REGISTRATION_ID"; setPackage
                // and the category limit the intent to this app.
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra(PUSHINTENTACTION, mRegId);
                intent.putExtra("push_thirdchannel", PushOsType.XIAOMI.value());
                intent.addCategory(context.getPackageName());
                context.startService(intent);
                log("XiaoMiMsgReceiver startService with regId = " + mRegId + " action : " + intent.getAction());
                log = "register_success";
            }else {
                log = "register_fail";
            }
        }else {
            log = " other command:" + miPushCommandMessage.getCommand();
        }
        // One summary line: register_success, register_fail, or the other command's name.
        log(log);
    }


    /**
     * 注册结果回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        log("onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Same first-argument rule as onCommandResult, but the id is only kept in the field and
        // not saved or forwarded.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg;
                log = "register_success";
            }else {
                log = "register_fail";
            }
        }else {
            // For commands other than register, the reason text from the message is logged.
            log = message.getReason();
        }
        log(log);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        // hh is the 12-hour clock, and the pattern has no AM/PM field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");
        return simpleDateFormat.format(new Date());
    }

}

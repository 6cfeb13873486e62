/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver: the app's receiver of push results.
 * It turns MiPushClient's command-result broadcast into onReceiveRegisterResult (for
 * "register") and onCommandResult. Messages come only from the Xiaomi push server, which can't
 * be had here, so the message callbacks are never called.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MiPushClient.ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            return;
        }
        MiPushCommandMessage message = new MiPushCommandMessage(
                intent.getStringExtra(MiPushClient.EXTRA_COMMAND),
                intent.getStringArrayListExtra(MiPushClient.EXTRA_ARGUMENTS),
                intent.getLongExtra(MiPushClient.EXTRA_RESULT_CODE, -1L),
                intent.getStringExtra(MiPushClient.EXTRA_REASON));
        if ("register".equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

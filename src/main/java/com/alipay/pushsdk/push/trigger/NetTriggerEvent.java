/*
 * Reacts to a network change on the push connection. If the push manager reports a live
 * connection, it submits a heartbeat. Otherwise it records when the change was seen, resets the
 * shared reconnect state and asks for a reconnect.
 */
package com.alipay.pushsdk.push.trigger;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.TimeUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public final class NetTriggerEvent extends TriggerEvent
{
    public NetTriggerEvent(PushManager pushmanager)
    {
        super(pushmanager);
        if (Boolean.FALSE)
        {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public final void onExecute()
    {
        long lastConnectedTime = ConnectionState.getLastConnectedTime();
        // Milliseconds since the last recorded connection; it is used only in the log line below.
        long lostedTime = System.currentTimeMillis() - lastConnectedTime;
        LogUtil.d((new StringBuilder("netTriggerEvent_onExecute lostedTime=")).append(lostedTime).append(", isConnected=").append(pushManager.isConnected()).append(", lastConnectedTime=").append(TimeUtil.formatTime(lastConnectedTime)).append(" pushtrack").append(trackName).toString());
        if (pushManager.isConnected())
        {
            LogUtil.d((new StringBuilder("submit heartbeat SysTriggerNetChange pushtrack")).append(trackName).toString());
            pushManager.submitHeartbeat();
        } else
        {
            LogUtil.d((new StringBuilder("start reconnect SysTriggerNetChange pushtrack")).append(trackName).toString());
            // The change time is stored and the static reconnect state cleared before reconnect()
            // is called.
            pushManager.setNetChangedTime(System.currentTimeMillis());
            PushManager.resetReconnectState();
            pushManager.reconnect();
        }
    }
}

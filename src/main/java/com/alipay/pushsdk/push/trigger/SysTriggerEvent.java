/*
 * Handles system triggers by taking the first matching path. With no connection ever created it
 * connects, and with a live connection it submits a heartbeat. For trigger code "17" it clears the
 * stored connect times and heartbeat state, then reconnects. In any other case it reconnects only
 * when the heartbeat state is negative. The trigger code is the one set through setTrigger on the
 * base class.
 */
package com.alipay.pushsdk.push.trigger;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.push.Heartbeat;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.TimeUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public final class SysTriggerEvent extends TriggerEvent
{
   public SysTriggerEvent(PushManager pushmanager)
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
        long lastCreateConnectTime = pushManager.getLastCreateConnectTime();
        long lastConnectedTime = ConnectionState.getLastConnectedTime();
        long lostedTime = System.currentTimeMillis() - lastConnectedTime;
        LogUtil.d((new StringBuilder("sysTriggerEvent_onExecute isConnected=")).append(pushManager.isConnected()).append(", lostedTime=").append(lostedTime).append(", lastConnectedTime=").append(TimeUtil.formatTime(lastConnectedTime)).append(", lastCreateConnectTime=").append(TimeUtil.formatTime(lastCreateConnectTime)).toString());
        // Zero counts as no connection attempt yet, so a fresh connect() is used instead of
        // reconnect().
        if (lastCreateConnectTime == 0L)
        {
            LogUtil.d((new StringBuilder("start connect SysTriggerEvent pushtrack:")).append(trackName).toString());
            pushManager.connect();
        } else
        if (pushManager.isConnected())
        {
            LogUtil.d((new StringBuilder("submit heartbeat SysTriggerEvent pushtrack:")).append(trackName).toString());
            pushManager.submitHeartbeat();
        } else
        if ("17".equals(getTrigger()))
        {
            LogUtil.d((new StringBuilder("start reconnect SysTriggerEvent pushtrack:")).append(trackName).toString());
            // For "17" (labelled PROTECT by describeTrigger) both timestamps are zeroed, so a
            // later event finds lastCreateConnectTime 0 and takes the connect branch.
            pushManager.setLastCreateConnectTime(0L);
            ConnectionState.setLastConnectedTime(0L);
            Heartbeat.reset();
            pushManager.reconnect();
        } else
        {
            LogUtil.d((new StringBuilder("no connect SysTriggerEvent pushtrack:")).append(trackName).toString());
            // With no connection and any other trigger, a zero or positive heartbeat state leaves
            // the connection down.
            if (Heartbeat.getState() < 0)
            {
                LogUtil.d((new StringBuilder("start reconnect SysTriggerEvent pushtrack:")).append(trackName).toString());
                pushManager.reconnect();
            }
        }
    }

}

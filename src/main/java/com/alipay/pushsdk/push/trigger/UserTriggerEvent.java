/*
 * Handles a user trigger. It reconnects when neither the push manager nor ConnectionState reports
 * that a connection is needed, and calls connect() when either one does.
 */
package com.alipay.pushsdk.push.trigger;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.log.LogUtil;

public final class UserTriggerEvent extends TriggerEvent
{
    public UserTriggerEvent(PushManager pushmanager)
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
        // Both needsConnect checks must be false to take the reconnect path; a true from either
        // one falls through to connect().
        if (!pushManager.needsConnect() && !ConnectionState.needsConnect())
        {
            pushManager.reconnect();
            LogUtil.d((new StringBuilder("usertrigger onExecute push reconnect pushtrack:")).append(trackName).toString());
        } else
        {
            pushManager.connect();
            LogUtil.d((new StringBuilder("usertrigger onExecute push connect pushtrack:")).append(trackName).toString());
        }
    }
}

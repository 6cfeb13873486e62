/*
 * Base for push trigger events. The constructor binds the event to a PushManager, caches its
 * Context and puts the manager's connection into the static ConnectionState. runIfAllowed then
 * runs the subclass's onExecute only when a network is active and the push setting is on. Callers
 * set trackName, used only as a log tag, and the trigger code, which subclasses read through
 * getTrigger; describeTrigger turns such a code into a readable log label.
 */
package com.alipay.pushsdk.push.trigger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.PushSettingChecker;
import com.alipay.pushsdk.push.connection.ConnectionState;
import com.alipay.pushsdk.util.NetworkUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public abstract class TriggerEvent
{
    public Context context;
    public PushManager pushManager;
    public String trackName;
    private String trigger;

    public TriggerEvent(PushManager pushmanager)
    {
        pushManager = pushmanager;
        context = pushManager.getContext();
        // ConnectionState is static, so every event constructed replaces the connection it holds
        // with this manager's current one.
        ConnectionState.setConnection(pushManager.getConnection());
        if (Boolean.FALSE)
        {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Maps a trigger code to a label by exact string match. Null or empty input returns null, and
     * an unlisted code such as "99" returns "TRIGER UNKNOW:99 ". Codes "17" and "18" share the
     * same PROTECT label.
     */
    public static String describeTrigger(String s)
    {
        if (TextUtils.isEmpty(s))
            s = null;
        else
        if ("0".equals(s))
            return "TRIGER_SERVICE_OPEN 0 ";
        else
        if ("1".equals(s))
            return "TRIGER_SERVICE_SETUSER 1 ";
        else
        if ("2".equals(s))
            return "TRIGER_SERVICE_SETTING 2 ";
        else
        if ("3".equals(s))
            return "TRIGER_SERVICE_DELUSER 3 ";
        else
        if ("10".equals(s))
            return "TRIGER_SERVICE_RESTART 10 ";
        else
        if ("11".equals(s))
            return "TRIGER_SERVICE_BOOT 11 ";
        else
        if ("12".equals(s))
            return "TRIGER_SERVICE_POWER 12 ";
        else
        if ("13".equals(s))
            return "TRIGER_SERVICE_PRESENT 13 ";
        else
        if ("14".equals(s))
            return "TRIGER_SERVICE_NETSTATE 14 ";
        else
        if ("15".equals(s))
            return "TRIGER_SERVICE_SCREEN 15 ";
        else
        if ("16".equals(s))
            return "TRIGER_SERVICE_SELFCHECK 16 ";
        else
        if ("17".equals(s))
            return "TRIGER_SERVICE_PROTECT 17 ";
        else
        if ("18".equals(s))
            return "TRIGER_SERVICE_PROTECT 18 ";
        else
            s = (new StringBuilder("TRIGER UNKNOW:")).append(s).append(" ").toString();
        return s;
    }

    public final String getTrigger()
    {
        return trigger;
    }

    public abstract void onExecute();

    /**
     * onExecute runs only when canExecute returns true; either way the outcome is logged with
     * trackName.
     */
    public final void runIfAllowed()
    {
        if (canExecute())
        {
            onExecute();
            LogUtil.d((new StringBuilder("pushtrack:")).append(trackName).append(" done").toString());
        } else
        {
            LogUtil.d((new StringBuilder("no net or push setting close wont execute pushtrack:")).append(trackName).append(" done").toString());
        }
    }

    /**
     * The push setting is checked only when the network is available, so with no network the log
     * shows settingState true while the result is false.
     */
    public boolean canExecute()
    {
        boolean networkState = isNetworkAvailable();
        boolean settingState = true;
        boolean ret;
        if (!networkState)
            ret = false;
        else
            ret = settingState = isPushSettingOn();
        LogUtil.d((new StringBuilder("networkState:")).append(networkState).append(" settingState:").append(settingState).append(" checkState is ").append(ret).toString());
        return ret;
    }

    public final void setTrigger(String s)
    {
        trigger = s;
    }

    public final boolean isNetworkAvailable()
    {
        boolean state = false;
        // With no active network this returns false without consulting NetworkUtil.
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null)
        {
            // An active network alone is not enough: the result is whatever NetworkUtil reports
            // for the context.
            state = NetworkUtil.isNetworkAvailable(context);
            LogUtil.d((new StringBuilder("Network_Type=")).append(networkInfo.getTypeName()).append(", Network_State = ").append(networkInfo.getState()).append(", net=").append(state).append(", isconnected=").append(networkInfo.isConnected()).toString());
        }
        return state;
    }

    /**
     * A new PushSettingChecker is built on every call, so no result is cached here.
     */
    private boolean isPushSettingOn()
    {
        PushSettingChecker settingChecker = new PushSettingChecker(context);
        return settingChecker.isPushEnabled();
    }
}

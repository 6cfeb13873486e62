// Stand-in for the push SDK's connection manager (PushManager). The push server's long
// connection can't be had: connect and reconnect record the attempt and the connection stays
// closed, and a heartbeat on it goes unanswered.
package com.alipay.pushsdk.push;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;

public class PushManager {
    private final Context mContext;
    private Object mConnection;
    private long mLastCreateConnectTime;
    private long mNetChangedTime;

    public PushManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Object getConnection() {
        return mConnection;
    }

    public boolean isConnected() {
        return mConnection != null;
    }

    public boolean needsConnect() {
        return mConnection == null;
    }

    public void connect() {
        mLastCreateConnectTime = System.currentTimeMillis();
        LogUtil.d("PushManager.connect: no push server");
    }

    public void reconnect() {
        mConnection = null;
        connect();
    }

    /** Resets the reconnect back-off; there is none without a server. */
    public static void resetReconnectState() {
    }

    public void submitHeartbeat() {
        if (!isConnected()) {
            Heartbeat.missed();
        }
    }

    public void setNetChangedTime(long time) {
        mNetChangedTime = time;
    }

    public long getLastCreateConnectTime() {
        return mLastCreateConnectTime;
    }

    public void setLastCreateConnectTime(long time) {
        mLastCreateConnectTime = time;
    }
}

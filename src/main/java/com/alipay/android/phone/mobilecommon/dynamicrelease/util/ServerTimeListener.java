/*
 * Header listener that records the first server time seen in an RPC response. When a response
 * carries a non-empty Server-Time header and ResourceRpcHelper.timeSynced is still false, it
 * stores that value in shared preferences together with the device's elapsedRealtime reading and
 * sets the flag. Because the flag is static, later responses in the same process are then ignored
 * by every listener.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcHeader;
import com.alipay.mobile.common.rpc.RpcHeaderListener;

final class ServerTimeListener implements RpcHeaderListener {
    final Context context;

    ServerTimeListener(final Context context) {
        this.context = context;
    }
    
    @Override
    public final void onRpcHeaderUpdateEvent(final RpcHeader header) {
        try {
            if (header != null && header.httpUrlHeader != null) {
                if (!ResourceRpcHelper.timeSynced) {
                    String t = header.httpUrlHeader.getHead("Server-Time");
                    if (!TextUtils.isEmpty(t)) {
                        LoggerFactory.getTraceLogger().info("DynamicRelease",
                                "DynamicReleaseLauncher rpc time: " + t);
                        // store server time together with the local elapsed time
                        SharedPreferences.Editor editor = context.getSharedPreferences("social_card_t", 4).edit();
                        // ctoken holds the server value as received and ntoken the monotonic clock
                        // reading at that moment, both as strings; the file is opened with mode 4,
                        // Context.MODE_MULTI_PROCESS.
                        editor.putString("ctoken", t);
                        editor.putString("ntoken", "" + SystemClock.elapsedRealtime());
                        editor.apply();
                        // The flag is set only after a value was written; an empty header leaves
                        // it false so the next response is tried.
                        ResourceRpcHelper.timeSynced = true;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged here and do not reach the RPC caller.
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }
    }
}

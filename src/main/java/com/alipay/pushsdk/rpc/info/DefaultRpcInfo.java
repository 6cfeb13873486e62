/*
 * Default source of client identity values for RPC calls. Each value is read on demand from the
 * RPC helper, ConfigUtil, the logging context, the manifest or NetworkUtil. Two getters fall back
 * to another source when the logging context throws.
 */
package com.alipay.pushsdk.rpc.info;

import alipay.yunpushcore.rpc.RPC;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.util.ConfigUtil;
import com.alipay.pushsdk.util.NetworkUtil;

public final class DefaultRpcInfo
    implements RpcInfoHolder.RpcInfo
{
    public DefaultRpcInfo()
    {
        if (Boolean.FALSE)
        {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public final String getAppId(Context context)
    {
        return RPC.appId(context);
    }

    @Override
    public final String getAppKey(Context context)
    {
        return ConfigUtil.getInstance(context).getAppKey();
    }

    @Override
    public final String getAppSecret(Context context)
    {
        return ConfigUtil.getInstance(context).getAppSecret();
    }

    @Override
    public final String getChannelId2()
    {
        String s;
        // Any exception from the logging context is printed, and the channel id becomes "default".
        try
        {
            s = LoggerFactory.getLogContext().getChannelId();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            s = "default";
        }
        return s;
    }

    @Override
    public final String getClientId()
    {
        return ConfigUtil.getClientId();
    }

    @Override
    public final String getNetworkFlag(Context context)
    {
        // The numeric network type from NetworkUtil is returned as its decimal string.
        return String.valueOf(NetworkUtil.getNetworkType(context));
    }

    @Override
    public final String getProductVersion2(Context context)
    {
        String s;
        try
        {
            s = LoggerFactory.getLogContext().getProductVersion();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // If the logging context throws, the product version comes from ConfigUtil instead.
            s = ConfigUtil.getInstance(context).getProductVersion();
        }
        return s;
    }

    @Override
    public final int getSdkType()
    {
        // Fixed value: this implementation always reports SDK type 1.
        return 1;
    }

    @Override
    public final String getWorkspaceId(Context context)
    {
        // Read from the manifest entry keyed "workspaceId".
        return RPC.getKeyFromManifest(context, "workspaceId");
    }
}

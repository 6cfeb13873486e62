/*
 * Defines the RpcInfo contract for identity values sent with RPC calls and holds one shared
 * provider instance.
 */
package com.alipay.pushsdk.rpc.info;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;

public final class RpcInfoHolder
{
    public static interface RpcInfo
    {
        Class VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        public abstract String getAppId(Context context);

        public abstract String getAppKey(Context context);

        public abstract String getAppSecret(Context context);

        public abstract String getChannelId2();

        public abstract String getClientId();

        public abstract String getNetworkFlag(Context context);

        public abstract String getProductVersion2(Context context);

        public abstract int getSdkType();

        public abstract String getWorkspaceId(Context context);
    }


    /**
     * Public, static and not final, so other code can swap in another RpcInfo; until then it is a
     * DefaultRpcInfo.
     */
    public static RpcInfo provider = new DefaultRpcInfo();

}

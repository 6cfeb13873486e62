// Stand-in for the push SDK's bind RPC (BIND): binds or unbinds a user and the device's push
// token at the push server, here the in-process gateway stand-in (stubs/server/gateway), with the
// app id, channel and the client's other values that RpcInfoHolder.provider gives.
package com.alipay.pushsdk.rpc;

import android.content.Context;

import com.alipay.pushsdk.rpc.info.RpcInfoHolder;

import java.util.HashMap;
import java.util.Map;

import alipay.yunpushcore.rpc.ResultPbPB;
import gateway.Gateway;

public class BIND {
    public ResultPbPB bind(Context context, String userId, String token) {
        return call(context, "bind", userId, token);
    }

    public ResultPbPB unBind(Context context, String userId, String token) {
        return call(context, "unbind", userId, token);
    }

    private static ResultPbPB call(Context context, String operation, String userId, String token) {
        RpcInfoHolder.RpcInfo info = RpcInfoHolder.provider;
        Map<String, String> client = new HashMap<String, String>();
        client.put("appKey", info.getAppKey(context));
        client.put("channel", info.getChannelId2());
        client.put("clientId", info.getClientId());
        client.put("network", info.getNetworkFlag(context));
        client.put("productVersion", info.getProductVersion2(context));
        client.put("sdkType", String.valueOf(info.getSdkType()));
        client.put("workspaceId", info.getWorkspaceId(context));
        Gateway.Answer answer = Gateway.invoke(null, info.getAppId(context), "alipay.yunpushcore.rpc." + operation, new Object[]{userId, token, client});
        ResultPbPB result = new ResultPbPB();
        result.success = answer.errorCode == 0;
        result.code = answer.errorCode;
        result.memo = answer.errorCode == 0 ? String.valueOf(answer.result) : answer.errorMessage;
        return result;
    }
}

// Stand-in for the push SDK's bind RPC (BIND): binds or unbinds a user and the device's push
// token at the push server, here the in-process gateway stand-in (stubs/server/gateway).
package com.alipay.pushsdk.rpc;

import android.content.Context;

import alipay.yunpushcore.rpc.RPC;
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
        Gateway.Answer answer = Gateway.invoke(null, RPC.appId(context), "alipay.yunpushcore.rpc." + operation, new Object[]{userId, token});
        ResultPbPB result = new ResultPbPB();
        result.success = answer.errorCode == 0;
        result.code = answer.errorCode;
        result.memo = answer.errorCode == 0 ? String.valueOf(answer.result) : answer.errorMessage;
        return result;
    }
}

// Stand-in for the mPaaS RPC SDK's call failure (RpcException): the gateway's error code and
// message.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    public RpcException(int code, String message) {
        super("[" + code + "] " + message);
    }
}

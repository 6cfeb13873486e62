// Stand-in for the mPaaS RPC SDK's response header listener (RpcHeaderListener).
package com.alipay.mobile.common.rpc;

public interface RpcHeaderListener {
    void onRpcHeaderUpdateEvent(RpcHeader header);
}

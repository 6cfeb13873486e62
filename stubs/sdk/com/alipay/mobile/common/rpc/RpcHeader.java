// Stand-in for the mPaaS RPC SDK's response header event (RpcHeader).
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

public class RpcHeader {
    public HttpUrlHeader httpUrlHeader;
}

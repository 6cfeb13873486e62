// Stand-in for the mPaaS RPC SDK's per-proxy call settings (RpcInvokeContext).
package com.alipay.mobile.common.rpc;

public class RpcInvokeContext {
    private String gwUrl;

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    /** The gateway address set for this proxy, or null for the factory's. */
    public String getGwUrl() {
        return gwUrl;
    }
}

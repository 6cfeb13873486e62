// Stand-in for the mPaaS transport SDK's Transport: the channel an RPC config names.
package com.alipay.mobile.common.transport;

public interface Transport {
}

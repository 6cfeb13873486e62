/*
 * Holds the RpcConfig it is given; the reference is fixed at construction.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import com.alipay.mobile.common.transport.Transport;

/**
 * 动态发布RPC的传输通道，使用 RpcConfig 的 HttpManager。
 */
final class RpcTransport implements Transport {
    final RpcConfig config;

    RpcTransport(RpcConfig config) {
        this.config = config;
    }
}

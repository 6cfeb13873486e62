// Stand-in for the mPaaS framework's RPC service (RpcService): proxies of the gateway's facades,
// made by RpcFactory with the gateway address of the server settings.
package com.alipay.mobile.framework.service.common;

import android.content.Context;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

public class RpcService {
    private final RpcFactory mFactory;

    public RpcService(final Context context) {
        mFactory = new RpcFactory(new Config() {
            public String getUrl() {
                return ReadSettingServerUrl.getInstance().getGWFURL(context);
            }

            public Transport getTransport() {
                return null;
            }

            public void addExtHeaders(HttpUrlRequest request) {
            }

            public void giveResponseHeader(String resourceId, HttpUrlHeader header) {
            }

            public boolean isCompress() {
                return true;
            }

            public String getAppKey() {
                return "";
            }
        });
        mFactory.setContext(context);
    }

    public <T> T getRpcProxy(Class<T> facade) {
        return mFactory.getRpcProxy(facade);
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return mFactory.getRpcInvokeContext(proxy);
    }
}

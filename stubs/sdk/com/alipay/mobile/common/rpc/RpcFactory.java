// Stand-in for the mPaaS RPC SDK's proxy factory (RpcFactory): a facade's proxy hands each call
// to the gateway stand-in (stubs/server/gateway), which runs in-process and computes the answer;
// each answer's header (Server-Time) goes to the header listeners.
package com.alipay.mobile.common.rpc;

import android.content.Context;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gateway.Gateway;

/**
 * Of its config, this stub reads only the gateway address, the app key and the response-header
 * hook; it never calls getTransport, isCompress or addExtHeaders. The SDK's factory, by contrast,
 * sends each call as an HTTP request over the config's transport, with the config's extra headers.
 */
public class RpcFactory {
    private final Config mConfig;
    private final List<RpcHeaderListener> mListeners = new CopyOnWriteArrayList<RpcHeaderListener>();
    private Context mContext;

    public RpcFactory(Config config) {
        mConfig = config;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void addRpcHeaderListener(RpcHeaderListener listener) {
        mListeners.add(listener);
    }

    public <T> T getRpcProxy(Class<T> facade) {
        return facade.cast(Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new Handler(facade)));
    }

    /** A proxy for calls made off the main thread; the same as getRpcProxy here. */
    public <T> T getBgRpcProxy(Class<T> facade) {
        return getRpcProxy(facade);
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return ((Handler) Proxy.getInvocationHandler(proxy)).invokeContext;
    }

    private final class Handler implements InvocationHandler {
        final Class<?> facade;
        final RpcInvokeContext invokeContext = new RpcInvokeContext();

        Handler(Class<?> facade) {
            this.facade = facade;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return facade.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            String url = invokeContext.getGwUrl() != null ? invokeContext.getGwUrl() : mConfig.getUrl();
            Gateway.Answer answer = Gateway.invoke(url, mConfig.getAppKey(), facade.getName() + "." + method.getName(), args);
            HttpUrlHeader header = new HttpUrlHeader();
            header.setHead("Server-Time", String.valueOf(answer.serverTime));
            mConfig.giveResponseHeader(method.getName(), header);
            RpcHeader rpcHeader = new RpcHeader();
            rpcHeader.httpUrlHeader = header;
            for (RpcHeaderListener listener : mListeners) {
                listener.onRpcHeaderUpdateEvent(rpcHeader);
            }
            if (answer.errorCode != 0) {
                throw new RpcException(answer.errorCode, answer.errorMessage);
            }
            return answer.result;
        }
    }
}

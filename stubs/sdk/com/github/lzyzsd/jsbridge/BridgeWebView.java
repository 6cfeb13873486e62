/*
 * Stand-in for the lzyzsd JS bridge's BridgeWebView: a WebView that passes messages between the
 * page and the app.
 *
 * Page side (the script BridgeWebViewClient puts into each loaded page):
 *   WebViewJavascriptBridge.callHandler(name, data, callback)  calls the app's handler `name`;
 *   WebViewJavascriptBridge.send(data, callback)               calls the app's default handler;
 *   WebViewJavascriptBridge.registerHandler(name, fn)          fn(data, respond) answers the app;
 *   the document gets a "WebViewJavascriptBridgeReady" event once the bridge is there.
 * Underneath, the page calls the JavascriptInterface object `BridgeWebView.JS_CHANNEL`
 * (send(name, data, callbackId), reply(callbackId, data)); the app calls the page with
 * evaluateJavascript. Handlers and callbacks run on the main thread.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    public static final String JS_CHANNEL = "AppBridgeChannel";

    static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "function str(d){return d==null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "function post(name,data,cb){var id=null;"
            + "if(cb){id='page_'+(++seq);callbacks[id]=cb;}"
            + JS_CHANNEL + ".send(name,str(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){post(name,data,cb);},"
            + "send:function(data,cb){post(null,data,cb);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_reply:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_dispatch:function(name,data,id){var fn=handlers[name];if(!fn){return;}"
            + "fn(data,function(resp){if(id){" + JS_CHANNEL + ".reply(id,str(resp));}});}"
            + "};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler;
    private long callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), JS_CHANNEL);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler `handlerName` with data; the page's answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = null;
        if (callBack != null) {
            callbackId = "app_" + (++callbackSeq);
            callbacks.put(callbackId, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._dispatch("
                + JSONObject.quote(handlerName) + "," + quote(data) + "," + quote(callbackId) + ");", null);
    }

    private static String quote(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** What the page calls; JavaScript calls it on a thread of its own. */
    public final class Channel {

        /** The page sends data to the app's handler `handlerName` (null: the default handler). */
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (callbackId != null) {
                                evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._reply("
                                        + quote(callbackId) + "," + quote(response) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        /** The page answers a callHandler of the app. */
        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}

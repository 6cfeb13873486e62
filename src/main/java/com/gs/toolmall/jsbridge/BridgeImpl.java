package com.gs.toolmall.jsbridge;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * JsWebView 以 "bridge" 名注册的桥接类；页面可调用的方法写成 public static (WebView, JSONObject)
 */
public class BridgeImpl implements IBridge {

	public BridgeImpl() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}

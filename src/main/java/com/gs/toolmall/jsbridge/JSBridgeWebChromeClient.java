/*
 * Catches JS prompts whose message starts with JSBridge, answers them with JSBridge.callJava's
 * result, and leaves all other prompts to default handling.
 */
package com.gs.toolmall.jsbridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 截获页面的 prompt，把 JSBridge 调用交给 JSBridge 执行，结果作为 prompt 的返回值
 */
public class JSBridgeWebChromeClient extends WebChromeClient {

	public JSBridgeWebChromeClient() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (message != null && message.startsWith("JSBridge")) {
			// Returning true marks the prompt handled, so no dialog shows; the page receives null
			// when no method matched.
			result.confirm(JSBridge.callJava(view, message));
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}

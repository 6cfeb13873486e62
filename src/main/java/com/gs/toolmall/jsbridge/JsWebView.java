/*
 * Activity that shows an H5 page. It reads the title and URL from the intent extras H5_title and
 * H5_url, turns on JavaScript in the layout's WebView and installs a JSBridgeWebChromeClient. It
 * then loads the URL and registers BridgeImpl under the name bridge.
 */
package com.gs.toolmall.jsbridge;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class JsWebView extends Activity {
	private WebView mWebView;
	private String h5_title;
	private String h5_url;

	public JsWebView() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jsbridge_webview);
		WebView mWebView = (WebView) findViewById(R.id.webview);
		
		h5_title = this.getIntent().getStringExtra("H5_title");
		h5_url = this.getIntent().getStringExtra("H5_url");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new JSBridgeWebChromeClient());
		mWebView.loadUrl(h5_url);
		
		JSBridge.register("bridge", BridgeImpl.class);

	}


}

/*
 * Hosts a WebView screen where buttons either load one of two fixed URLs or run a function in the
 * loaded page through a javascript: URL. initWebSetting configures the WebView once the buttons
 * are wired. Its WebViewClient keeps every navigated link inside the same WebView and only logs
 * page start, finish and errors. JsInteration holds callbacks that page scripts can reach when an
 * instance is added to a WebView as a JavaScript interface.
 */
package com.gs.toolmall.view.angular;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;

public class AngularActivity extends BaseActivity {
    WebView webView;
    Button btnBaidu;
    Button btnAngular;
    Button btnJs;
    Button btnCb;
    /**
     * Both URLs are loaded only when their buttons are pressed, and nothing is loaded in onCreate,
     * so the WebView starts blank.
     */
    String urlBaidu = "https://www.baidu.com";
    String urlAngular = "https://www.shop.example/miniProgramImage/dist/index.html";

    public AngularActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.angular_layout);
        // The views must be looked up after setContentView, otherwise findViewById returns null
        // and the setOnClickListener calls below would throw.
        webView = (WebView) findViewById(R.id.wv);
        btnBaidu = (Button) findViewById(R.id.btnBaidu);
        btnAngular = (Button) findViewById(R.id.btnAngular);
        btnJs = (Button) findViewById(R.id.btnJs);
        btnCb = (Button) findViewById(R.id.btnCb);
        // button监听事件
        btnBaidu.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                webView.loadUrl(urlBaidu);
            }
        });
        btnAngular.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                webView.loadUrl(urlAngular);
            }
        });
        btnJs.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // A javascript: URL runs in whatever page is currently loaded, so sayHello only
                // exists if that page defines it. It also needs the JavaScript setting enabled in
                // initWebSetting.
                String call = "javascript:sayHello()";
                webView.loadUrl(call);
            }
        });
        btnCb.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {

            }
        });
        // Settings and the client are applied at the end of onCreate. No URL is loaded before a
        // button click, so every load sees this configuration.
        initWebSetting();
    }

    private void initWebSetting() {
        WebSettings webSettings = webView.getSettings();
        // 如果访问的页面中有JavaScript，则webview必须设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置此属性，可任意比例缩放。
        webSettings.setUseWideViewPort(true);
        // 控制webview缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // 不能放大缩小== false
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放控件 true==有
        webSettings.setDisplayZoomControls(false);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and goes to
        // the network only when nothing is cached, so a page may show stale content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 可以访问文件
        webSettings.setAllowFileAccess(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 支持多种编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Enables localStorage and sessionStorage for page scripts.
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            /**
             * 在当前WebView中加载链接
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("WebView", "shouldOverrideUrlLoading");
                // Loading the URL here and returning true keeps each link navigation inside this
                // WebView instead of handing it to another app. This uses the older String
                // overload of the callback.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page callbacks only log; the super calls keep the default behaviour.
                Log.e("WebView", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("WebView", "onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e("WebView", "onReceivedError");
                super.onReceivedError(view, request, error);
            }
        });
    }

    // 提供供JavaScript调用的方法
    public class JsInteration {
        public JsInteration() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @JavascriptInterface
        public void toastMessage(String message) {
            Toast.makeText(AngularActivity.this, message, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void onSumResult(int result) {
            // Logs the number a page script passes back, e.g. a call with 7 logs "onSumResult
            // result=7".
            Log.i("6.4.3umeng_tool----", "onSumResult result=" + result);
        }
    }
}

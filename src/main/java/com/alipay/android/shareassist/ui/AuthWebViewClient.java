/*
 * Drives the login web view of WeiboAuthActivity: a page that starts loading shows the activity's
 * progress dialog, and a finished page dismisses it. Any load error is passed to the activity's
 * onLoadError. A page whose URL begins with the activity's redirect URL is never loaded; its URL
 * goes to WeiboAuthActivity.parseUrl instead. Links with the "sms:" scheme open the device's
 * messaging app instead of loading in the view.
 */
package com.alipay.android.shareassist.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.hackbyte.ClassVerifier;
import com.tencent.mm.sdk.platformtools.Log;

final class AuthWebViewClient extends WebViewClient {
    final WeiboAuthActivity activity;

    AuthWebViewClient(WeiboAuthActivity weiboauthactivity) {
        super();
        activity = weiboauthactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // Both checks are needed because a page can finish without show having run, for instance
        // when onPageStarted skipped the dialog because the activity was finishing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // The web view is made visible only once a page has finished loading.
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        if (!url.startsWith(WeiboAuthActivity.redirectUrl)) {
            super.onPageStarted(webview, url, bitmap);
            if (!activity.isFinishing())
                activity.progressDialog.show();
            else
                Log.b("WeiboAuthActivity", "The WeiboAuthActivity is finining, so just j");
        } else {
            // parseUrl gets the whole redirect URL, query included; stopLoading after it keeps the
            // redirect target from being fetched and shown.
            WeiboAuthActivity.parseUrl(activity, url);
            webview.stopLoading();
        }
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        activity.onLoadError();
    }

    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Any SSL error cancels the load instead of proceeding, so a page with a certificate
        // problem is never displayed.
        sslerrorhandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Example: "sms:12345" starts the messaging app with address "12345"; replace drops every
        // "sms:" in the URL, not only the prefix, and returning true keeps the WebView from
        // loading the URL itself.
        if (url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("address", url.replace("sms:", ""));
            intent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(intent);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webview, url);
        }
    }
}

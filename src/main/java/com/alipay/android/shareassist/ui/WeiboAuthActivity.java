/*
 * Runs Weibo's browser OAuth code flow in a WebView: onCreate loads the authorize URL asking for a
 * code, and parseUrl takes the redirect URL, posts the code to the access-token endpoint, saves
 * the resulting token under the preference keys WeiboEditActivity.readToken reads, and reports to
 * the ShareService's AuthWeiboListener. Every failure path goes through fail, which notifies
 * onFail and finishes; success notifies onSuccess and finishes.
 */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.R;

import android.webkit.WebView;

/**
 * 微博网页授权：打开授权页，回调地址带回code后换取access token，存入weibo_auth_setting并通知AuthWeiboListener
 */
public class WeiboAuthActivity extends Activity {
    /**
     * Set by the host before this activity starts; sent as-is in the authorize and token requests.
     */
    public static String clientId = "";
    public static String clientSecret = "";
    public static String redirectUrl = "";
    static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
    static final String ACCESS_TOKEN_URL = "https://api.weibo.com/oauth2/access_token";

    ProgressDialog progressDialog;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.share_weibo_loading));
        webView = new WebView(this);
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new AuthWebViewClient(this));
        setContentView(webView);
        // Example request:
        // AUTHORIZE_URL?client_id=ID&redirect_uri=URI&response_type=code&display=mobile, with
        // values encoded by Uri.Builder.
        webView.loadUrl(Uri.parse(AUTHORIZE_URL).buildUpon().appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUrl).appendQueryParameter("response_type", "code")
                .appendQueryParameter("display", "mobile").build().toString());
    }

    /**
     * 授权页跳到回调地址：取出code换token；用户拒绝(error)时结束
     */
    static void parseUrl(final WeiboAuthActivity activity, String url) {
        // A redirect like "...?code=abc" yields "abc"; one carrying only "error=access_denied"
        // yields null and fails.
        String code = Uri.parse(url).getQueryParameter("code");
        if (code == null) {
            activity.fail();
            return;
        }
        WeiboParameters params = new WeiboParameters();
        params.addParam("client_id", clientId);
        params.addParam("client_secret", clientSecret);
        params.addParam("grant_type", "authorization_code");
        params.addParam("code", code);
        params.addParam("redirect_uri", redirectUrl);
        // The token exchange runs on a thread started by AsyncWeiboRunner, so this method returns
        // before the listener fires.
        AsyncWeiboRunner.request(ACCESS_TOKEN_URL, params, "POST", new WeiboApi.RequestListener() {
            @Override
            public void onComplete(String response) {
                Oauth2AccessToken token = new Oauth2AccessToken(response);
                // A response that doesn't parse into a valid session counts as failure.
                if (!token.isSessionValid()) {
                    activity.fail();
                    return;
                }
                // commit writes synchronously, so the token is stored before onSuccess lets
                // WeiboEditActivity read it; expires_in holds expiresTime.
                activity.getSharedPreferences("weibo_auth_setting", Context.MODE_PRIVATE).edit()
                        .putString("access_token", token.accessToken).putString("refresh_token", token.refreshToken)
                        .putString("uid", token.uid).putLong("expires_in", token.expiresTime).commit();
                AuthWeiboListener listener = authListener();
                if (listener != null) {
                    listener.onSuccess(token.uid, token.accessToken);
                }
                activity.finish();
            }

            @Override
            public void onFailure(Exception e) {
                activity.fail();
            }
        });
    }

    private static AuthWeiboListener authListener() {
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ShareService.class.getName());
        // Null when the framework has no ShareService, in which case outcomes go unreported and
        // the activity just finishes.
        return shareService != null ? shareService.getAuthWeiboListener() : null;
    }

    /**
     * Shared by every failure path: listener first, then finish.
     */
    final void fail() {
        AuthWeiboListener listener = authListener();
        if (listener != null) {
            listener.onFail();
        }
        finish();
    }

    void onLoadError() {
        // Dismiss only if visible, then toast and take the common failure path.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.share_weibo_auth_fail, Toast.LENGTH_SHORT).show();
        fail();
    }
}

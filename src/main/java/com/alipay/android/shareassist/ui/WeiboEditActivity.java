/*
 * Composes a Weibo post from the ShareContent passed in the intent and sends it, with
 * WeiboEditView calling back onAtFriendRequested and onShare. onShare posts directly when the
 * stored token is valid; otherwise it asks ShareService to authorize and, on success, rereads the
 * token WeiboAuthActivity saved before posting. Post results and auth failure both reach
 * WeiboEditRequestListener.
 */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;

/**
 * 编辑并发送一条微博(分享渠道4)；没有有效授权时先授权
 */
public class WeiboEditActivity extends Activity implements WeiboEditView.ShareListener {
    static final String TAG = "WeiboEditActivity";
    static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";
    /**
     * Request code for the friend picker; onActivityResult accepts a name only under this code.
     */
    private static final int REQUEST_AT_FRIEND = 1;

    ShareContent shareContent;
    WeiboEditView editView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareContent = (ShareContent) getIntent().getSerializableExtra("share_content");
        editView = new WeiboEditView(this);
        editView.shareListener = this;
        if (shareContent != null) {
            String text = shareContent.getContent() == null ? "" : shareContent.getContent();
            if (!TextUtils.isEmpty(shareContent.getUrl())) {
                // Content "Hi" with URL "u" gives "Hi u"; a null content with a URL gives " u".
                text = text + " " + shareContent.getUrl();
            }
            editView.contentEdit.setText(text);
        }
        setContentView(editView);
    }

    void toast(final String text, final int duration) {
        // Posts to the UI thread, so request listeners may call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WeiboEditActivity.this, text, duration).show();
            }
        });
    }

    @Override
    public void onAtFriendRequested() {
        startActivityForResult(new Intent(this, WeiboFrindListActivity.class), REQUEST_AT_FRIEND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AT_FRIEND && resultCode == RESULT_OK && data != null) {
            // A picked name is appended as "@name " with a trailing space, so typing can continue
            // after it.
            editView.contentEdit.append("@" + data.getStringExtra("user_name") + " ");
        }
    }

    @Override
    public void onShare(final String text) {
        Oauth2AccessToken token = readToken(this);
        // Validity is decided by Oauth2AccessToken from the stored values; a device that never
        // authorized reads empty strings and 0 expiry.
        if (token.isSessionValid()) {
            send(token, text);
            return;
        }
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ShareService.class.getName());
        // shareService must be available here; AuthWeibo's outcome arrives through the anonymous
        // listener.
        shareService.AuthWeibo(new AuthWeiboListener() {
            @Override
            public void onSuccess(String uid, String accessToken) {
                // The token is reread because the auth activity stored it in preferences; only the
                // stored copy is used, not the callback arguments.
                send(readToken(WeiboEditActivity.this), text);
            }

            @Override
            public void onFail() {
                WeiboEditRequestListener listener = new WeiboEditRequestListener(WeiboEditActivity.this);
                // Auth failure is reported through the same listener as a failed post, so both end
                // in the same handling.
                listener.onFailure(new Exception("weibo auth failed"));
            }
        });
    }

    final void send(Oauth2AccessToken token, String text) {
        WeiboApi api = new WeiboApi();
        api.accessToken = token;
        WeiboParameters params = new WeiboParameters();
        params.addParam("status", text);
        // The text goes as the "status" form field of a POST to UPDATE_URL.
        api.requestWithToken(UPDATE_URL, params, "POST", new WeiboEditRequestListener(this));
    }

    /**
     * 授权页保存的微博授权(weibo_auth_setting)
     */
    static Oauth2AccessToken readToken(Context context) {
        // The file name and keys must match those WeiboAuthActivity writes.
        SharedPreferences prefs = context.getSharedPreferences("weibo_auth_setting", Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.accessToken = prefs.getString("access_token", "");
        token.refreshToken = prefs.getString("refresh_token", "");
        token.uid = prefs.getString("uid", "");
        token.expiresTime = prefs.getLong("expires_in", 0);
        return token;
    }
}

/*
 * Starts the Weibo client's authorization activity named by the static package and class fields,
 * passing the app key, redirect URL and optional scope; the result returns through the caller's
 * onActivityResult with requestCode.
 */
package com.alipay.android.shareassist.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * 微博客户端单点登录：由微博的SSO服务告知其授权页，再打开它
 */
class SsoHandler {
    static String ssoPackageName = "";
    static String ssoActivityName = "";
    Activity activity;
    String appKey;
    int requestCode;
    WeiboAuthListener authListener;

    /**
     * @return 微博客户端的授权页是否打开
     */
    boolean startSingleSignOn(Activity activity, String appKey, String[] permissions, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(ssoPackageName, ssoActivityName);
        intent.putExtra("appKey", appKey);
        intent.putExtra("redirectUri", com.alipay.android.shareassist.ui.WeiboAuthActivity.redirectUrl);
        if (permissions.length > 0) {
            // Scopes are comma-joined, e.g. {"a","b"} gives "a,b"; with none the extra is omitted.
            intent.putExtra("scope", android.text.TextUtils.join(",", permissions));
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing target activity yields false.
            return false;
        }
    }
}

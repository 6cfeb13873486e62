/*
 * Sends Weibo requests that carry an OAuth2 token. requestWithToken adds the token to the caller's
 * parameters and hands the call to AsyncWeiboRunner, which reports back through a RequestListener.
 */
package com.alipay.android.shareassist.api;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;

public class WeiboApi {

    /**
     * Must be set before requestWithToken is called, because it starts null and is dereferenced
     * there without a check.
     */
    public Oauth2AccessToken accessToken = null;

    public WeiboApi() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final void requestWithToken(String url, WeiboParameters params, String httpMethod,
                                    WeiboApi.RequestListener listener) {
        // Changes the caller's params object, so the token stays in it after the call.
        params.addParam("access_token", accessToken.accessToken);
        AsyncWeiboRunner.request(url, params, httpMethod, listener);
    }

    public static interface RequestListener {

        Class VERIFIER_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        public void onComplete(String response);

        public void onFailure(Exception e);

    }
}

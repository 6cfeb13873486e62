/*
 * Holds the state for fetching a Weixin user's head image: a code kept in accessToken, the picture
 * listener and two endpoint URLs. WeixinTokenListener handles the reply to a token request. It
 * parses access_token and openid and, when both are present, sends them with GET to userInfoUrl
 * through AsyncWeiboRunner, and WeixinUserInfoListener gets that reply. Each failure on this path
 * ends in fail, which reports onFail to the listener if one is set.
 */
package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.tencent.mm.sdk.platformtools.Log;

public class WeixinApiRequest {
    public String accessToken = null;
    GetWeixinUserPicListener listener = null;
    public String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo";

    public WeixinApiRequest(String code, GetWeixinUserPicListener pictureListener) {
        this.accessToken = code;
        this.listener = pictureListener;
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * The null check lets every error branch call this without testing the listener first.
     */
    public final void fail() {
        if(this.listener != null) {
            this.listener.onFail();
        }

    }

    public static final class WeixinTokenListener implements WeiboApi.RequestListener {
        final WeixinApiRequest request;

        public WeixinTokenListener(WeixinApiRequest request) {
            this.request = request;
            // Never runs; only references ClassVerifier.
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            this.request.fail();
        }

        @Override
        public final void onComplete( String response) {
            try {
                // A reply that is not JSON leaves empty fields and so reaches fail through the
                // check below.
                Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken(response);
                String accessToken = oauth2AccessToken.accessToken;
                String openId = oauth2AccessToken.openid;
                Log.b("WeixinApiRequest", "Success");
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                    WeiboParameters parameters = new WeiboParameters();
                    parameters.addParam("access_token", accessToken);
                    parameters.addParam("openid", openId);
                    AsyncWeiboRunner.request(this.request.userInfoUrl, parameters, "GET", new WeixinUserInfoListener(this.request));
                } else {
                    this.request.fail();
                }

            } catch (Exception e) {
                // Also catches a non-numeric expires_in, whose NumberFormatException from
                // setExpiresIn escapes the token constructor.
                request.fail();
            }

        }
    }
}

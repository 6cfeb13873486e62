package com.alipay.android.shareassist.misc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;

/**
 * State for fetching a user's picture in two requests. Every failure path ends in fail(), which
 * tolerates a null listener.
 */
public class WeixinApiRequest {
    public String accessToken = null;
    GetWeixinUserPicListener listener = null;
    public String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Target of the second request, made after the token response.
     */
    String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo";

    public WeixinApiRequest(String code, GetWeixinUserPicListener pictureListener) {
        this.accessToken = code;
        this.listener = pictureListener;
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final void fail() {
        if(this.listener != null) {
            this.listener.onFail();
        }

    }
}

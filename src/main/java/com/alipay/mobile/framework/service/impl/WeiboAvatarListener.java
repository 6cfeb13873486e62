/*
 * Receives the asynchronous Weibo users/show response for getWeiboUserPic and reports one picture
 * URL or a failure to the caller's listener. The picture field is chosen by the requested size.
 */
package com.alipay.mobile.framework.service.impl;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;

import org.json.JSONObject;

final class WeiboAvatarListener implements WeiboApi.RequestListener {
    final ShareServiceImpl shareService;
    final int picType;
    final GetWeiboUserPicListener listener;

    WeiboAvatarListener(ShareServiceImpl shareService, int picType, GetWeiboUserPicListener listener) {
        this.shareService = shareService;
        this.picType = picType;
        this.listener = listener;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onComplete(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String picUrl = json.optString("avatar_large");
            // Sizes 1, 2 and 3 use getString, which throws on a missing key and so ends in onFail.
            // Any other size keeps the optString default of avatar_large. For example, size 0 with
            // {"avatar_large":"u"} yields onSuccess("u"), while a missing key yields "" and then
            // onFail.
            switch (picType) {
                default:
                    break;
                case 1:
                    picUrl = json.getString("profile_image_url");
                    break;
                case 2:
                    picUrl = json.getString("avatar_large");
                    break;
                case 3:
                    picUrl = json.getString("avatar_hd");
                    break;
            }
            if (!TextUtils.isEmpty(picUrl)) {
                listener.onSuccess(picUrl);
            } else {
                listener.onFail();
            }
        } catch (Exception e) {
            listener.onFail();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        listener.onFail();
    }
}

/*
 * Handles the user-info reply for a WeixinApiRequest. It reads headimgurl from the JSON and passes
 * it to the request's listener through onSuccess. It calls the request's fail when the URL is
 * empty or when parsing throws.
 */
package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;
import com.tencent.mm.sdk.platformtools.Log;

import org.json.JSONObject;

final class WeixinUserInfoListener implements WeiboApi.RequestListener {
    final WeixinApiRequest request;

    WeixinUserInfoListener(WeixinApiRequest request) {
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
    public final void onComplete(String response) {
        try {
            Log.b("WeixinApiRequest", "Response: ");
            JSONObject json = new JSONObject(response);
            String pictureURL = "";

            // getString throws when headimgurl is absent, so a missing field goes through the
            // catch to fail, while a present but empty one takes the else branch.
            pictureURL = json.getString("headimgurl");
            if (!TextUtils.isEmpty(pictureURL)) {
                Log.b("WeixinApiRequest", "Success! " + pictureURL);
                if (this.request.listener != null) {
                    this.request.listener.onSuccess(pictureURL);
                }
            } else {
                Log.b("WeixinApiRequest", "Failed to receive access token");
                this.request.fail();
            }
        } catch (Exception e) {
            request.fail();
        }

    }
}

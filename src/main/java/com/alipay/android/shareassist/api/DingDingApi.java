/*
 * Holds public fields for a share through IDDShareApi: the SDK handle, share type, context and
 * result listener, for other code to fill in; it has no methods of its own.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ShareService;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;

/**
 * 钉钉分享
 */
public class DingDingApi {
    public static final String TAG = DingDingApi.class.getSimpleName();

    public static String appKey = "YOUR_DINGTALK_APP_ID";
    public IDDShareApi ddShareApi;
    public int shareType;
    public Context context;
    public ShareService.ShareActionListener shareActionListener;

    public DingDingApi() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

}

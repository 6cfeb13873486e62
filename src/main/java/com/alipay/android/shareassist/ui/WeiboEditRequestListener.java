/*
 * Reports the result of a share request from WeiboEditActivity. On success or failure a toast is
 * shown only when ShareIsNeedToast allows it for the activity's share content, then the result
 * goes to CallBackUtils. On failure the exception is logged first.
 */
package com.alipay.android.shareassist.ui;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.share.R;

final class WeiboEditRequestListener
    implements WeiboApi.RequestListener {
    final WeiboEditActivity activity;

    WeiboEditRequestListener(WeiboEditActivity weiboeditactivity) {
        super();
        activity = weiboeditactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onComplete(String response) {
        if (ShareIsNeedToast.isNeedToast(activity.shareContent))
            activity.toast(activity.getResources().getString(R.string.share_success), 0);
        // Success and failure pass the same first argument 4; failure differs only by the added
        // 1003.
        CallBackUtils.callBack(4);
    }

    @Override
    public final void onFailure(Exception exception) {
        LoggerFactory.getTraceLogger().error(WeiboEditActivity.TAG, exception);
        if (ShareIsNeedToast.isNeedToast(activity.shareContent))
            activity.toast(activity.getResources().getString(R.string.share_fail), 0);
        CallBackUtils.callBack(4, 1003);
    }
}

/*
 * Reports a channel's share result to the listener held by the framework's share service, which is
 * looked up again on each call. When the service or its listener is missing, the result is dropped
 * without error.
 */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;

/**
 * 把渠道的分享结果告诉分享服务的ShareActionListener
 */
public class CallBackUtils {

    private static ShareService.ShareActionListener listener() {
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ShareService.class.getName());
        return shareService != null ? shareService.getShareActionListener() : null;
    }

    /** 分享成功 */
    public static void callBack(int shareType) {
        ShareService.ShareActionListener listener = listener();
        if (listener != null) {
            listener.onComplete(shareType);
        }
    }

    /** 分享失败：1001 用户取消，1003 出错 */
    public static void callBack(int shareType, int errorCode) {
        ShareService.ShareActionListener listener = listener();
        if (listener != null) {
            // Any code other than 1001 gets the failure message, and the code itself is passed on
            // unchanged.
            listener.onException(shareType, new ShareException(errorCode == 1001 ? "分享取消" : "分享失败", errorCode));
        }
    }
}

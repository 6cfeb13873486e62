/*
 * Decides whether a share result should show a toast, based on the caller's extra info.
 */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.share.ShareContent;

/**
 * 分享结果是否toast：默认提示，调用方在extraInfo里放isNeedToast=false时不提示
 */
public class ShareIsNeedToast {

    public static boolean isNeedToast(ShareContent content) {
        // Only a Boolean.FALSE value turns the toast off; the string "false", a missing key, null
        // content or a null extras map all leave it on.
        return content == null || content.getExtraInfo() == null
                || !Boolean.FALSE.equals(content.getExtraInfo().get("isNeedToast"));
    }
}

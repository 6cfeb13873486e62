package com.alipay.android.shareassist.api;

import android.content.Context;

import com.tencent.connect.share.QzoneShare;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.tauth.Tencent;

/**
 * QQ空间分享
 */
public class QZoneShare {
    public static String appId = "YOUR_QQ_APP_ID";
    public static Tencent tencent;
    public Context context;
    public QzoneShare qzoneShare;

    /**
     * 分享结束后清理：释放QQ空间分享暂存的回调
     */
    static void access$4800(QZoneShare share) {
        if (share.qzoneShare != null) {
            TemporaryStorage.b("shareToQzone");
            share.qzoneShare = null;
        }
    }
}

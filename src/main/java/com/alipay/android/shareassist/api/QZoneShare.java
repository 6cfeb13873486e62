/*
 * Holds the Tencent SDK handles for a QQ Zone share; QZoneShareTask performs the share with a
 * listener built from itself, and releaseShare drops the share handle afterwards.
 */
package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.tauth.Tencent;

/**
 * QQ空间分享
 */
public class QZoneShare {
    public static String appId = "YOUR_QQ_APP_ID";
    /**
     * Static, so all instances share one Tencent handle.
     */
    public static Tencent tencent;
    public Context context;
    public QzoneShare qzoneShare;

    /**
     * 分享结束后清理：释放QQ空间分享暂存的回调
     */
    static void releaseShare(QZoneShare share) {
        // Does nothing when the handle is already null, so repeated releases are harmless.
        if (share.qzoneShare != null) {
            TemporaryStorage.b("shareToQzone");
            share.qzoneShare = null;
        }
    }

    /** 在新线程里发起QQ空间分享 */
    public static final class QZoneShareTask implements Runnable {
        final QZoneShare share;
        final Activity activity;
        final Bundle params;

        public QZoneShareTask(QZoneShare share, Activity activity, Bundle params) {
            this.share = share;
            this.activity = activity;
            this.params = params;
        }

        @Override
        public final void run() {
            // Requires share.qzoneShare to be set before the task runs.
            share.qzoneShare.shareToQzone(activity, params, new QZoneUiListener(this));
        }
    }
}

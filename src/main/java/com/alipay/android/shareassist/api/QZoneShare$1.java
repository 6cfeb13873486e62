package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.os.Bundle;

/** 在新线程里发起QQ空间分享 */
public final class QZoneShare$1 implements Runnable {
    final QZoneShare callback;
    final Activity activity;
    final Bundle params;

    public QZoneShare$1(QZoneShare share, Activity activity, Bundle params) {
        this.callback = share;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        callback.qzoneShare.shareToQzone(activity, params, new QZoneUiListener(this));
    }
}

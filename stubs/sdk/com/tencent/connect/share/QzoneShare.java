/*
 * Stand-in for the QQ connect SDK's QzoneShare (com.tencent.connect.share). The QQ client can't
 * be had here, so shareToQzone reports on the main looper, as QQShare does: onError when QQ isn't
 * installed or the bundle has no targetUrl, else onComplete.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QzoneShare {

    private final QQShare qq;

    public QzoneShare(Tencent.Token token) {
        this.qq = new QQShare(token);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        qq.share("shareToQzone", params, "targetUrl", listener);
    }
}

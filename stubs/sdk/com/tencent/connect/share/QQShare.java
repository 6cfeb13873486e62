/*
 * Stand-in for the QQ connect SDK's QQShare (com.tencent.connect.share). The QQ client can't be
 * had here, so shareToQQ reports on the main looper: onError when QQ isn't installed or the
 * bundle lacks what its req_type needs (1: targetUrl, 5: imageLocalUrl), else onComplete.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.open.utils.TemporaryStorage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShare {

    private final Tencent.Token token;

    public QQShare(Tencent.Token token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", params, params.getInt("req_type") == 5 ? "imageLocalUrl" : "targetUrl", listener);
    }

    /** Keeps the listener under the action's name while the share runs, then reports to it. */
    void share(String action, Bundle params, String needed, final IUiListener listener) {
        TemporaryStorage.set(action, listener);
        final UiError error = !token.isClientInstalled() ? new UiError(-1, "QQ is not installed")
                : TextUtils.isEmpty(params.getString(needed)) ? new UiError(-6, needed + " is missing") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}

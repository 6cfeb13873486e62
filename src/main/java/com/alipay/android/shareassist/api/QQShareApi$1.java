package com.alipay.android.shareassist.api;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.open.utils.TemporaryStorage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ分享结果回调 */
public final class QQShareApi$1 implements IUiListener {

    /**
     * Every callback reports through CallBackUtils.callBack with 512. Cancel adds 1001, error adds
     * 1003, and complete adds nothing.
     */
    @Override
    public final void onCancel() {
        Log.b("QQShareApi", "onCancel");
        CallBackUtils.callBack(512, 1001);
        // Cleanup runs only while api.qqShare is set. It is nulled here, so a later callback skips
        // the cleanup.
        if (api.qqShare != null) {
            TemporaryStorage.b("shareToQQ");
            api.qqShare = null;
        }
    }

    @Override
    public final void onError(UiError uiError) {
        Log.b("QQShareApi", "onError");
        CallBackUtils.callBack(512, 1003);
        if (api.qqShare != null) {
            TemporaryStorage.b("shareToQQ");
            api.qqShare = null;
        }
    }

    @Override
    public final void onComplete(Object obj) {
        Log.b("QQShareApi", "onComplete");
        CallBackUtils.callBack(512);
        if (api.qqShare != null) {
            TemporaryStorage.b("shareToQQ");
            api.qqShare = null;
        }
    }

    public QQShareApi$1(QQShareApi qqshareapi) {
        this.api = qqshareapi;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    final QQShareApi api;
}

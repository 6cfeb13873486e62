/*
 * Xiaomi implementation of ThirdpartyPush. isDeviceSupported asks XiaoMiUtils whether the device
 * is a Xiaomi phone running MIUI. initialize installs the log bridge and registers with the Xiaomi
 * push service, using the app id and key that XiaoMiUtils reads under xiaomi_appid and
 * xiaomi_appkey. The registration outcome arrives later in XiaoMiMsgReceiver.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.thirdparty.ThirdpartyPush;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class XiaoMiThirdPartyPush implements ThirdpartyPush {
    public XiaoMiThirdPartyPush() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static boolean isDeviceSupported(Context ctx)  {
        boolean shouldRegXiaoMi = XiaoMiUtils.isSupported(ctx);
        LogUtil.d("XiaoMiThirdpartyPushImpl isDeviceSupported : " + shouldRegXiaoMi);
        return shouldRegXiaoMi;
    }

    @Override
    public final void initialize(final Context ctx) {
        // Any exception is logged and swallowed, including the NameNotFoundException the id and
        // key lookups declare, so the caller gets no error when registration cannot start.
        try {
            LogUtil.d("start reg xiaomi");
            //把Logger设置使用你自己开发的日志工具
            XiaoMiUtils.initLogger(ctx);
            MiPushClient.registerPush(ctx, XiaoMiUtils.getAppId(ctx), XiaoMiUtils.getAppKey(ctx));
        }catch (final Exception e) {
            LogUtil.printErr(e);
        }
    }
}

/*
 * Picks the vendor push channel from Build.MANUFACTURER alone, matched case-insensitively, and
 * logs the result.
 */
package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.os.Build;

import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 厂商通道判断。
 */
public final class ThirdPartyUtil {

    /** 华为设备（Build.MANUFACTURER 为 HUAWEI）走华为推送。 */
    public static boolean isHuaweiSupported(Context ctx) {
        boolean supported = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
        LogUtil.d("isHuaweiSupported : " + supported);
        return supported;
    }
}

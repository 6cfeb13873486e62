/*
 * Writes one behavior event with seed "share", the share type as param1 and the business tag as
 * param2.
 */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 分享埋点
 */
public class LoggerUtils {

    public static void logShare(int shareType, String biz) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("share");
        behavor.setParam1(String.valueOf(shareType));
        behavor.setParam2(biz);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}

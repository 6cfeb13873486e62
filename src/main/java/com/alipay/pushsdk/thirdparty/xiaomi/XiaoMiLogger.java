/*
 * Forwards log output from the Xiaomi push library to LogUtil at debug level with a "xiaomilog"
 * prefix; the tag passed in is ignored.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * 把小米推送SDK的日志输出到LogUtil。
 *
 */
final class XiaoMiLogger implements LoggerInterface {

    XiaoMiLogger() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void setTag(String tag) {
        // ignore
    }

    @Override
    public void log(String content, Throwable t) {
        // Appends only the throwable's message, with no stack trace, and appends nothing when t is
        // null.
        LogUtil.d("xiaomilog t " + content + (t != null ? t.getMessage() : ""));
    }

    @Override
    public void log(String content) {
        LogUtil.d("xiaomilog " + content);
    }
}

/*
 * Static wrappers that pass a tag and a message or throwable straight to the shared trace logger.
 */
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * H5 容器日志，写入 trace 日志。
 */
public class H5Log {
    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(tag, throwable);
    }
}

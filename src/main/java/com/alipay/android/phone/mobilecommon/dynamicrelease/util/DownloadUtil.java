/*
 * Queues one download through the transport DownloadManager and returns at once; the outcome
 * reaches the given callback.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.io.File;

/**
 * 下载工具：把 url 下载到 destPath，结果交给回调（MD5 由回调校验）。
 */
public final class DownloadUtil {

    /**
     * @param deleteOld 为 true 时先删除 destPath 上残留的旧文件
     */
    public static void downloadUrlAsync(Context context, boolean deleteOld, String destPath, String url, String md5,
                                        TransportCallback callback) {
        LoggerFactory.getTraceLogger().info("DynamicRelease", "download " + url + " to " + destPath + " md5=" + md5);
        if (deleteOld) {
            // A false result from delete(), as when no file exists, is ignored.
            new File(destPath).delete();
        }
        // The md5 argument is only logged here; the request carries just the URL, the path and the
        // callback.
        DownloadRequest request = new DownloadRequest(url);
        request.setPath(destPath);
        request.setTransportCallback(callback);
        new DownloadManager(context).addDownload(request);
    }
}

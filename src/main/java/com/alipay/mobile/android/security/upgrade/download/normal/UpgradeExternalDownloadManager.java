/*
 * Defines the abstract download-service contract on top of ExternalService: callers queue a
 * download request with a callback, cancel a download by its URL, and ask by URL whether it is
 * still in progress. A subclass supplies all the behaviour.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;

/*
    下载管理类
 */

public abstract class UpgradeExternalDownloadManager extends ExternalService {
    public static final String AUTO_DELETED_PREFIX = "yapila2233_";

    public UpgradeExternalDownloadManager() {
        // Boolean.FALSE unboxes to false, so this log call never runs.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 增加下载请求
     */
    public abstract void addDownload(UpgradeDownloadRequest request, UpgradeDownloadCallback downloadCallback);

    /**
     * 取消下载请求
     */
    public abstract void cancel(String downloadUrl);

    /**
     * 是否正在下载
     */
    public abstract boolean isDownloading(String downloadUrl);
}

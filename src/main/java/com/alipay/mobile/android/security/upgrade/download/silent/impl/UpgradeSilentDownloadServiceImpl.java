/*
 * Starts silent downloads through the transport DownloadManager and tracks each one by the key
 * "url|path". stopSilentDownload only drops the key. When the transport later completes,
 * onPostExecute finds that the key no longer maps to this request, deletes the file at path and
 * reports cancel instead of complete. Failure and cancel also drop the key, so isDownloading
 * reports only live tasks that have not been stopped.
 */
package com.alipay.mobile.android.security.upgrade.download.silent.impl;

import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 静默下载服务：经传输层的DownloadManager把升级包下载到指定路径。任务以下载地址和路径为键，
 * 停止的任务结束时删掉已下载的文件并回调onCancel
 */
public class UpgradeSilentDownloadServiceImpl extends UpgradeSilentDownloadService {
    private static final String TAG = "UpgradeSilentDownloadServiceImpl";
    /**
     * A ConcurrentHashMap, because transport callbacks may arrive on other threads; removeIfSame
     * relies on its two-argument remove.
     */
    private final Map<String, DownloadRequest> downloading = new ConcurrentHashMap<String, DownloadRequest>();

    public UpgradeSilentDownloadServiceImpl() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        downloading.clear();
    }

    @Override
    public void startSilentDownload(String downloadUrl, final String path, final UpgradeSilentDownloadCallback callback) {
        final String key = downloadUrl + "|" + path;
        DownloadRequest request = new DownloadRequest(downloadUrl);
        request.setPath(path);
        // An effectively final copy of the request, so the callback can compare the map entry
        // against it.
        final DownloadRequest self = request;
        request.setTransportCallback(new TransportCallback() {
            public void onCancelled(Request request) {
                removeIfSame(key, self);
                callback.onCancel(request, path);
            }

            public void onPreExecute(Request request) {
                callback.onStart(request, path);
            }

            public void onPostExecute(Request request, Response response) {
                // True only when the map still holds this exact request under the key, meaning it
                // was not stopped.
                if (removeIfSame(key, self)) {
                    callback.onComplete(request, response, path);
                } else {
                    new File(path).delete();
                    callback.onCancel(request, path);
                }
            }

            public void onProgressUpdate(Request request, double progress) {
                callback.onProgress(request, progress);
            }

            public void onFailed(Request request, int code, String message) {
                removeIfSame(key, self);
                LoggerFactory.getTraceLogger().debug(TAG, "silent download failed " + code + " " + message);
                callback.onFailed(request, code, String.valueOf(code), message);
            }
        });
        // Registered before the download is queued, so isDownloading is already true when this
        // method returns.
        downloading.put(key, request);
        new DownloadManager(LauncherApplicationAgent.getInstance().getApplicationContext()).addDownload(request);
    }

    @Override
    public void stopSilentDownload(String downloadUrl, String path) {
        downloading.remove(downloadUrl + "|" + path);
    }

    @Override
    public boolean isDownloading(String downloadUrl, String path) {
        return downloading.containsKey(downloadUrl + "|" + path);
    }

    private boolean removeIfSame(String key, DownloadRequest request) {
        // Removes the pair atomically: a different request stored under the same key is left in
        // place.
        return ((ConcurrentHashMap<String, DownloadRequest>) downloading).remove(key, request);
    }
}

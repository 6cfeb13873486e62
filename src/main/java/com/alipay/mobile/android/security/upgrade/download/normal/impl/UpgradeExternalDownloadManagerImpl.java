/*
 * Implements the download manager by sending intents to UpgradeExternalDownloadIntentService.
 * Requests that are not auto-install are collected in a shared static list. The first request to
 * reach an empty list schedules a timer task 500 ms later, and later requests just join the list.
 * When the task runs, it sends the whole batch in one intent and empties the list. Auto-install
 * requests are sent at once, one intent each. Callbacks and the "is downloading" check both go
 * through UpgradeExternalDownloadStatusReceiver, keyed by download URL.
 */
package com.alipay.mobile.android.security.upgrade.download.normal.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadIntentService;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadStatusReceiver;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeExternalDownloadManagerImpl extends UpgradeExternalDownloadManager {
    private static final String LOG_TAG = "ExternalDownloadManagerImpl";

    //用于首次下载时延时下载
    private Timer timer;
    /**
     * The list is static, so all instances share it, and every access locks on the list itself. A
     * non-empty list means a timer flush is already pending.
     */
    static ArrayList<UpgradeDownloadRequest> downloadRequestList = new ArrayList<UpgradeDownloadRequest>();

    public UpgradeExternalDownloadManagerImpl() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Because the list is static, this clears requests queued through any instance. Requests
        // still waiting for the timer are never sent to the service.
        downloadRequestList.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 增加下载请求
     */
    @Override
    public void addDownload(final UpgradeDownloadRequest downloadRequest, final UpgradeDownloadCallback downloadCallback) {
        if (downloadRequest == null) {
            return;
        }
        final String downloadUrl = downloadRequest.getDownloadUrl();
        // A null, empty or whitespace-only URL fails at once with code 9999 and a message from the
        // openplatform bundle's resources. No callback is registered and no intent is sent.
        if (downloadUrl == null || "".equalsIgnoreCase(downloadUrl.trim())) {
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "下载地址为空！");
            if (downloadCallback != null) {
                downloadCallback.onFailed(downloadRequest, 9999 , LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatform").getString(R.string.openplatform_exdownloadservice_fail));
            }
            return;
        }
        LoggerFactory.getTraceLogger().debug(LOG_TAG, "downloadRequest.getDownloadUrl()：" + downloadUrl + " ; downloadRequest.isAutoInstall(): " + downloadRequest.isAutoInstall());

        if (downloadCallback != null) {
            // The callback is registered under the URL before any intent is sent for this request.
            registerCallback(downloadRequest.getDownloadUrl(), downloadCallback);
        }
        if (!downloadRequest.isAutoInstall()) {
            //非自动安装
            synchronized (downloadRequestList) {
            // Example: request A arrives while the list is empty, so A is added and the flush is
            // scheduled for 500 ms later. Request B arrives 100 ms after that, finds size 1 and is
            // simply appended. At 500 ms, one intent carries [A, B].
            if (downloadRequestList != null && downloadRequestList.size() > 0) {
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "downloadRequestList.size()=>" + downloadRequestList.size());
                downloadRequestList.add(downloadRequest);
            } else {
                downloadRequestList.add(downloadRequest);
                // One Timer is reused for every batch. It is created again only after onDestroy
                // has cancelled it and set it to null.
                if (timer == null) {
                    timer = new Timer();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().debug(LOG_TAG, "start-ExternalDownloadIntentService");

                        Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                        Intent intent = new Intent(applicationContext, UpgradeExternalDownloadIntentService.class);
                        intent.putExtra("command", "add");
                        intent.putExtra("isUsedInAppCenter", true);
                        // Copying and clearing happen under the same lock as the add. A request
                        // that arrives meanwhile waits, then finds an empty list and schedules a
                        // new flush, so it is neither lost nor sent twice.
                        synchronized (downloadRequestList) {
                            intent.putParcelableArrayListExtra("request", new ArrayList<UpgradeDownloadRequest>(downloadRequestList));
                            applicationContext.startService(intent);
                            downloadRequestList.clear();
                        }
                    }
                }, 500);
            }
            }
        } else {
            //自动安装
            Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(applicationContext, UpgradeExternalDownloadIntentService.class);
            intent.putExtra("command", "add");
            intent.putExtra("isUsedInAppCenter", false);
            // The auto-install path puts a single parcelable under the "request" key, while the
            // batch path puts a list under that key. The isUsedInAppCenter flag is false here and
            // true for batches.
            intent.putExtra("request", downloadRequest);
            applicationContext.startService(intent);
        }
    }

    /**
     * 注册下载回调
     */
    private void registerCallback(String key, UpgradeDownloadCallback downloadCallback) {
        UpgradeExternalDownloadStatusReceiver.registerCallback(key, downloadCallback);
    }

    /**
     * 取消下载请求
     */
    @Override
    public void cancel(String downloadUrl) {
        // A null URL is ignored. Otherwise the cancel goes to the service as a "cancel" command
        // carrying the URL.
        if (downloadUrl != null) {
            Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            Intent intent = new Intent(applicationContext, UpgradeExternalDownloadIntentService.class);
            intent.putExtra("command", "cancel");
            intent.putExtra("downloadUrl", downloadUrl);
            applicationContext.startService(intent);
        }
    }

    @Override
    public boolean isDownloading(String downloadUrl) {
        // The answer comes from the status receiver, looked up by the same URL key that
        // registerCallback uses.
        return UpgradeExternalDownloadStatusReceiver.isDownloadTaskExists(downloadUrl);
    }
}

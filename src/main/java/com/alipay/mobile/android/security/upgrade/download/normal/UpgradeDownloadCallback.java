/*
 * Status hooks for one download, each given the request: prepare, progress in percent, then one of
 * finish, failed or cancel.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

/**
 * 下载状态回调
 */
public interface UpgradeDownloadCallback {
	void onPrepare(UpgradeDownloadRequest request);

	void onProgress(UpgradeDownloadRequest request, int progress);

	void onFinish(UpgradeDownloadRequest request, String savePath);

	void onFailed(UpgradeDownloadRequest request, int errorCode, String errorMsg);

	void onCancel(UpgradeDownloadRequest request);
}

/*
 * Routes the download service's status broadcasts to callbacks registered per download URL. A
 * finish, failed or cancel status removes the callback. Later broadcasts for that URL are then
 * ignored, and isDownloadTaskExists returns false.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收下载服务广播的下载状态，按下载地址转给注册的回调
 */
public class UpgradeExternalDownloadStatusReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.alipay.mobile.android.security.upgrade.DOWNLOAD_STATUS";
	public static final int STATUS_PREPARE = 1;
	public static final int STATUS_PROGRESS = 2;
	public static final int STATUS_FINISH = 3;
	public static final int STATUS_FAILED = 4;
	public static final int STATUS_CANCEL = 5;

	/**
	 * Accessed only inside synchronized static methods; onReceive reaches it through getCallback.
	 */
	private static final Map<String, UpgradeDownloadCallback> sCallbacks = new HashMap<String, UpgradeDownloadCallback>();

	public static synchronized void registerCallback(String url, UpgradeDownloadCallback callback) {
		// A second registration for the same URL replaces the first.
		sCallbacks.put(url, callback);
	}

	/**
	 * 该地址的下载还没有结束(已登记且未完成、失败或取消)
	 */
	public static synchronized boolean isDownloadTaskExists(String url) {
		return sCallbacks.containsKey(url);
	}

	private static synchronized UpgradeDownloadCallback getCallback(String url, boolean done) {
		return done ? sCallbacks.remove(url) : sCallbacks.get(url);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UpgradeDownloadRequest request = intent.getParcelableExtra("request");
		if (request == null) {
			return;
		}
		int status = intent.getIntExtra("status", 0);
		// The terminal statuses 3 to 5 are exactly those >= STATUS_FINISH. A missing status reads
		// as 0, which looks up the callback without removing it and falls to the default case.
		UpgradeDownloadCallback callback = getCallback(request.getDownloadUrl(), status >= STATUS_FINISH);
		if (callback == null) {
			return;
		}
		switch (status) {
			case STATUS_PREPARE:
				callback.onPrepare(request);
				break;
			case STATUS_PROGRESS:
				callback.onProgress(request, intent.getIntExtra("progress", 0));
				break;
			case STATUS_FINISH:
				callback.onFinish(request, intent.getStringExtra("savePath"));
				break;
			case STATUS_FAILED:
				callback.onFailed(request, intent.getIntExtra("errorCode", 0), intent.getStringExtra("errorMsg"));
				break;
			case STATUS_CANCEL:
				callback.onCancel(request);
				break;
			default:
				break;
		}
	}
}

/*
 * Downloads upgrade files on the IntentService worker thread, one intent at a time, and reports
 * each step as a broadcast to UpgradeExternalDownloadStatusReceiver. A "cancel" intent puts its
 * URL into a shared set as soon as it arrives. The download loop checks that set after every read;
 * on a hit it deletes the partial file and reports cancel. Data goes to a ".tmp" file, which is
 * renamed to the final name only after the whole body has been read.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.app.IntentService;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载服务：command为add时依次下载请求(isUsedInAppCenter为true时request是列表，否则是单个请求)到默认下载目录，
 * 为cancel时取消downloadUrl的下载；下载状态以广播发给UpgradeExternalDownloadStatusReceiver
 */
public class UpgradeExternalDownloadIntentService extends IntentService {
	private static final String TAG = "UpgradeExternalDownloadIntentService";
	/**
	 * Static and synchronized because onStartCommand adds to it on the main thread while the
	 * worker thread removes from it.
	 */
	private static final Set<String> sCancelled = Collections.synchronizedSet(new HashSet<String>());
	private static final int CONNECT_TIMEOUT_MS = 30 * 1000;
	private static final int READ_TIMEOUT_MS = 60 * 1000;

	public UpgradeExternalDownloadIntentService() {
		super(TAG);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 取消要在排队的下载之前生效
		if (intent != null && "cancel".equals(intent.getStringExtra("command"))) {
			// onStartCommand runs on the main thread as each intent arrives, so the URL is marked
			// even while an earlier download holds the worker.
			sCancelled.add(intent.getStringExtra("downloadUrl"));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Cancel intents also reach this method and stop at this check; their work was already
		// done in onStartCommand.
		if (intent == null || !"add".equals(intent.getStringExtra("command"))) {
			return;
		}
		ArrayList<UpgradeDownloadRequest> requests;
		if (intent.getBooleanExtra("isUsedInAppCenter", false)) {
			// In this mode the extra holds a list, and the requests run one after another in list
			// order.
			requests = intent.getParcelableArrayListExtra("request");
		} else {
			requests = new ArrayList<UpgradeDownloadRequest>();
			requests.add((UpgradeDownloadRequest) intent.getParcelableExtra("request"));
		}
		if (requests == null) {
			return;
		}
		for (UpgradeDownloadRequest request : requests) {
			if (request != null) {
				download(request);
				// 下载结束后，迟到的取消不再作用于以后的下载
				sCancelled.remove(request.getDownloadUrl());
			}
		}
	}

	private void download(UpgradeDownloadRequest request) {
		File file = new File(UpgradeDownloadRequest.getDefaultDownloadDir(), request.getFileName());
		File tmp = new File(file.getPath() + ".tmp");
		sendBroadcast(statusIntent(request, UpgradeExternalDownloadStatusReceiver.STATUS_PREPARE));
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getDownloadUrl()).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			// Any status other than 200 is reported as a failure, with the HTTP code as errorCode.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				fail(request, code, "HTTP " + code);
				return;
			}
			// This is -1 when the server sends no length; progress then stays 0 until finish.
			long total = conn.getContentLength();
			long done = 0;
			int lastProgress = -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					// remove() both tests and consumes the cancel, so it affects this download
					// only once.
					if (sCancelled.remove(request.getDownloadUrl())) {
						out.close();
						tmp.delete();
						sendBroadcast(statusIntent(request, UpgradeExternalDownloadStatusReceiver.STATUS_CANCEL));
						return;
					}
					out.write(buffer, 0, read);
					done += read;
					// Example: with total 1,000,000 bytes and done 16,384, progress is 1. The
					// multiplication is done in long, so large files do not overflow.
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					// A broadcast is sent only when the whole percent changes, so a correct length
					// gives at most 101 progress broadcasts.
					if (progress != lastProgress) {
						lastProgress = progress;
						Intent intent = statusIntent(request, UpgradeExternalDownloadStatusReceiver.STATUS_PROGRESS);
						intent.putExtra("progress", progress);
						sendBroadcast(intent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// An older file with the same name is deleted so that the rename can succeed.
			if (file.exists()) {
				file.delete();
			}
			if (!tmp.renameTo(file)) {
				fail(request, 9999, "rename failed: " + file);
				return;
			}
			Intent intent = statusIntent(request, UpgradeExternalDownloadStatusReceiver.STATUS_FINISH);
			intent.putExtra("savePath", file.getAbsolutePath());
			sendBroadcast(intent);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "download failed: " + request.getDownloadUrl(), e);
			tmp.delete();
			fail(request, 9999, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(UpgradeDownloadRequest request, int errorCode, String errorMsg) {
		Intent intent = statusIntent(request, UpgradeExternalDownloadStatusReceiver.STATUS_FAILED);
		intent.putExtra("errorCode", errorCode);
		intent.putExtra("errorMsg", errorMsg);
		sendBroadcast(intent);
	}

	private Intent statusIntent(UpgradeDownloadRequest request, int status) {
		Intent intent = new Intent(UpgradeExternalDownloadStatusReceiver.ACTION);
		// setPackage limits the broadcast to receivers in this app.
		intent.setPackage(getPackageName());
		intent.putExtra("request", request);
		intent.putExtra("status", status);
		return intent;
	}
}

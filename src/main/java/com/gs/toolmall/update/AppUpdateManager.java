/*
 * Checks the server for a newer app version and shows the update prompt. GetUpdateInfo posts the
 * app version and session asynchronously. On a usable answer it hands the parsed AppUpdate to the
 * caller's handler as message what=1, which a caller can pass on to appUpdate. appUpdate builds an
 * UpdateDialog whose update button opens the download link in a browser.
 */
package com.gs.toolmall.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.main.UpdateDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 版本升级管理（单例）：向服务器查询升级信息，需要升级时弹出升级提示
 */
public class AppUpdateManager {
	private static AppUpdateManager updateManager;

	/**
	 * 最近一次查询到的升级信息
	 */
	public AppUpdate updateInfo;

	private AppUpdateManager() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static AppUpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new AppUpdateManager();
		}
		return updateManager;
	}

	/**
	 * 查询升级信息；成功后发送 what=1、obj=AppUpdate 给 handler
	 */
	public void GetUpdateInfo(final Context context, final Handler handler) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(context));
		// The whole session object is serialized with fastjson and sent as a single form field.
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/appupdate/updateinfo2.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network failures are only logged; the handler gets no message, so the
						// caller sees no update.
						Log.d("tag_toolmall", "GetUpdateInfo failed: " + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// A null or unparsable body either fails the null check or lands in
							// the catch below, and in both cases the handler gets no message.
							AppUpdate update = JSON.parseObject(arg0.result, AppUpdate.class);
							// 有错误描述时说明查询出错，不提示升级
							if (update != null && TextUtils.isEmpty(update.getErrorDescription())) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = update;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							Log.d("tag_toolmall", "GetUpdateInfo data error");
						}
					}
				});
	}

	/**
	 * 弹出升级提示；强制升级时不能取消。点“立即更新”用浏览器打开下载地址
	 */
	public void appUpdate(final Activity activity, final AppUpdate update, boolean isForce) {
		// The dialog is forced if the caller asks for it or the server's policy is force. A forced
		// dialog cannot be dismissed by back or an outside touch.
		boolean force = isForce || update.getUpgradePolicy() == AppUpdate.AppUpdatePolicy.force;
		// upgradeMsg is used when it is non-empty, otherwise updateLog; a null result becomes an
		// empty string.
		String content = TextUtils.isEmpty(update.getUpgradeMsg()) ? update.getUpdateLog() : update.getUpgradeMsg();
		final UpdateDialog dialog = new UpdateDialog(activity, content == null ? "" : content, update.getVersionName(), !force);
		dialog.setCancelable(!force);
		dialog.show();
		dialog.btnLater.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.btnUpdate.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				// An empty download URL only shows a toast and leaves the dialog open. Otherwise
				// the URL is opened with ACTION_VIEW and the dialog is not dismissed, so a forced
				// prompt is still there when the user returns.
				if (TextUtils.isEmpty(update.getDownloadUrl())) {
					ToastFactory.showToast(activity, "下载地址错误");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()));
				activity.startActivity(intent);
			}
		});
	}
}

/*
 * Checks for a new version on demand: checkNewVersion runs the RPC on an urgent executor,
 * classifies the response with hasNewVersion, and only for result 1 posts back to the activity's
 * UI thread to show the dialog through UpdateServices. checkHasNewVersion makes the same check on
 * the caller's thread and turns any exception into 3. getClientUpgradeRes uses a new
 * CheckNewVersionBiz on each call and lets exceptions through.
 */
package com.alipay.mobile.upgrade.service.normal.impl;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.listener.UpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 主动检测新版本(如关于页)：rpc由CheckNewVersionBiz完成，弹框交给升级服务
 */
public class CheckVersionServiceImpl implements CheckVersionService {
	private static final String TAG = "CheckVersionServiceImpl";

	public CheckVersionServiceImpl() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void checkNewVersion(final Activity activity, final Drawable icon) {
		MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		TaskScheduleService taskScheduleService = context.findServiceByInterface(TaskScheduleService.class.getName());
		// The RPC runs off the caller's thread because the network call blocks; an exception only
		// logs, and no dialog shows.
		taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
			@Override
			public void run() {
				final ClientUpgradeRes res;
				try {
					res = getClientUpgradeRes();
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error(TAG, "检测新版本失败", e);
					return;
				}
				if (hasNewVersion(res) != 1) {
					LoggerFactory.getTraceLogger().info(TAG, "没有新版本: " + res);
					return;
				}
				// The dialog must be built on the UI thread; the isFinishing check skips an
				// activity that is closing by then.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!activity.isFinishing()) {
							alert(activity, icon, res);
						}
					}
				});
			}
		});
	}

	final void alert(Activity activity, Drawable icon, ClientUpgradeRes res) {
		UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
		// One listener serves both buttons, bound to this response and service.
		UpgradeDialogListener listener = new UpgradeDialogListener(res, updateServices);
		Bundle bundle = new Bundle();
		// Tags the dialog's source for the upgrade service.
		bundle.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
		// The regex matches a literal backslash followed by n, so server text "a\nb" written with
		// escapes becomes two real lines; a null memo becomes empty text.
		String msg = res.guideMemo == null ? "" : res.guideMemo.replaceAll("\\\\n", "\n");
		// resultStatus is non-null here because hasNewVersion returned 1; for 203 or 206 the
		// negative text and listener are passed as null, so only the update-now button shows.
		boolean force = res.resultStatus == 203 || res.resultStatus == 206;
		updateServices.alert(activity, icon, ResourcesUtil.getString(R.string.about_update_find_new_version), msg,
				ResourcesUtil.getString(R.string.about_update_now), listener,
				force ? null : ResourcesUtil.getString(R.string.about_update_next_time_to_choice),
				force ? null : listener, null, false, bundle);
	}

	@Override
	public int checkHasNewVersion() {
		try {
			return hasNewVersion(getClientUpgradeRes());
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "检测新版本失败", e);
			return 3;
		}
	}

	/**
	 * Mapping: a null response or status gives 3; 201 gives 2; any other status gives 1 only when
	 * checkRPCDataIsValid passes, else 3.
	 */
	private static int hasNewVersion(ClientUpgradeRes res) {
		if (res == null || res.resultStatus == null) {
			return 3;
		}
		if (res.resultStatus == 201) {
			return 2;
		}
		return UpdateUtils.checkRPCDataIsValid(res) ? 1 : 3;
	}

	@Override
	public ClientUpgradeRes getClientUpgradeRes() {
		// A new biz object on every call; RPC exceptions reach the caller.
		return new CheckNewVersionBiz().checkNewVersion();
	}
}

/*
 * Supports the upgrade flow: it hands a downloaded apk to the system installer, broadcasts a
 * "later" notice inside the app, copies server upgrade data (from an RPC response or a synced
 * message) into ClientUpgradeRes, and decides whether a dialog may show. The quiet-period check
 * reads two longs from the private "security_upgrade" preferences: the interval stored by
 * setUpgradeTimeInterval and the last dialog time stored by setPopUpgradeDialogTime. The other
 * checks compare the network, the user, the installed version and the MD5 of a downloaded apk.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;

/**
 * 升级工具：安装、数据转换、弹框条件(静默期、网络、用户)、安装包状态、请求构造
 */
public class UpdateUtils {
	private static final String TAG = "UpdateUtils";
	private static final String SP_NAME = "security_upgrade";
	/** 用户选择以后再说时发出的广播 */
	public static final String ACTION_UPDATE_NOTIFY = "com.alipay.mobile.android.security.upgrade.UPDATE_NOTIFY";

	/**
	 * Looks the application context up again on every call instead of caching it, so these static
	 * helpers work from any thread without setup.
	 */
	private static Context context() {
		return LauncherApplicationAgent.getInstance().getApplicationContext();
	}

	private static SharedPreferences sp() {
		return context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 交给系统安装器安装apk
	 */
	public static void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag is needed because startActivity is called on an application context,
		// not on an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context().startActivity(intent);
	}

	/**
	 * 通知客户端：有新版本待升级(用户选择了以后再说)
	 */
	public static void updateNotify() {
		Intent intent = new Intent(ACTION_UPDATE_NOTIFY);
		// Restricting the broadcast to this app's package keeps the notice inside the app.
		intent.setPackage(context().getPackageName());
		context().sendBroadcast(intent);
	}

	public static ClientUpgradeRes convert(UpdateInfo info) {
		if (info == null) {
			return null;
		}
		// Null in gives null out; the six fields shared by both input types are copied through
		// res.
		return res(info.resultStatus, info.downloadURL, info.fullMd5, info.upgradeVersion, info.newestVersion, info.guideMemo);
	}

	public static ClientUpgradeRes convert(UpgradeSyncInfo info) {
		if (info == null) {
			return null;
		}
		// The synced form adds the four dialog-condition fields on top of the shared six.
		ClientUpgradeRes res = res(info.resultStatus, info.downloadURL, info.fullMd5, info.upgradeVersion, info.newestVersion, info.guideMemo);
		res.netType = info.netType;
		res.userId = info.userId;
		res.isWifi = info.isWifi;
		res.silentType = info.silentType;
		return res;
	}

	private static ClientUpgradeRes res(int resultStatus, String downloadURL, String fullMd5, String upgradeVersion,
			String newestVersion, String guideMemo) {
		ClientUpgradeRes res = new ClientUpgradeRes();
		res.resultStatus = resultStatus;
		res.downloadURL = downloadURL;
		res.fullMd5 = fullMd5;
		res.upgradeVersion = upgradeVersion;
		res.newestVersion = newestVersion;
		res.guideMemo = guideMemo;
		return res;
	}

	/**
	 * 上次弹框后是否还在服务端下发的静默期内
	 */
	public static boolean isInUpgradeInterval() {
		long interval = sp().getLong("upgrade_time_interval", 0);
		long popTime = sp().getLong("pop_upgrade_dialog_time", 0);
		// A stored interval of 0 (never set) always gives false. Example: interval 86400000 and a
		// dialog 10 hours ago (36000000 ms) gives 36000000 < 86400000, so true; with popTime still
		// 0, the elapsed time is huge and the result is false.
		return interval > 0 && System.currentTimeMillis() - popTime < interval;
	}

	/**
	 * @param seconds 静默期(秒)
	 */
	public static void setUpgradeTimeInterval(int seconds) {
		// Multiplying by 1000L makes the product a long, so 3000000 seconds becomes 3000000000 ms
		// instead of overflowing int.
		sp().edit().putLong("upgrade_time_interval", seconds * 1000L).commit();
	}

	public static void setPopUpgradeDialogTime(long time) {
		sp().edit().putLong("pop_upgrade_dialog_time", time).commit();
	}

	/**
	 * 服务端下发的网络类型(空表示不限，否则如"wifi"、"mobile"，可逗号分隔)是否包含当前网络
	 */
	public static boolean checkNetWorkCondition(String netType) {
		// An empty value or "all" passes without reading the network state.
		if (TextUtils.isEmpty(netType) || "all".equalsIgnoreCase(netType)) {
			return true;
		}
		String accessPoint = DeviceInfo.getInstance().getAccessPoint();
		// Example: "wifi, mobile" splits into "wifi" and " mobile"; trimming and case-insensitive
		// matching make "MOBILE" match; a null access point never matches.
		for (String type : netType.split(",")) {
			if (type.trim().equalsIgnoreCase(accessPoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 下发的userId为空(不限用户)或与当前登录用户相同
	 */
	public static boolean checkUserIdCondition(String userId) {
		// The match is exact and case-sensitive; a non-empty userId with no logged-in user fails.
		return TextUtils.isEmpty(userId) || userId.equals(LoggerFactory.getLogContext().getUserId());
	}

	/**
	 * 安装包状态：1 当前已是该版本，不弹框；2 安装包已下载完整(静默下载)，弹静默安装框；3 弹普通升级框
	 */
	public static int checkUpgradePackageState(ClientUpgradeRes res) {
		String current = AppInfo.getInstance().getmProductVersion();
		// The version check is skipped when either version is empty; otherwise a non-negative
		// comparison result means this version is already installed.
		if (!TextUtils.isEmpty(res.upgradeVersion) && !TextUtils.isEmpty(current)
				&& SharePreferenceUtil.compareVersionIgnoreLength(current, res.upgradeVersion) >= 0) {
			return 1;
		}
		String path = UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion);
		// State 2 needs a non-empty MD5, a path, an existing regular file and a case-insensitive
		// MD5 match; md5sum reads the whole file, so this check costs disk I/O.
		if (!TextUtils.isEmpty(res.fullMd5) && path != null && new File(path).isFile()
				&& res.fullMd5.equalsIgnoreCase(MD5Util.md5sum(path))) {
			LoggerFactory.getTraceLogger().info(TAG, "安装包已下载: " + path);
			return 2;
		}
		return 3;
	}

	/**
	 * 可以弹升级框的页面：客户端自己的页面
	 */
	public static boolean isInAlertWhiteList(String className) {
		// The trailing "." stops package "com.a" from matching class "com.ab.Main"; a null class
		// name fails.
		return className != null && className.startsWith(context().getPackageName() + ".");
	}

	/**
	 * Carries only the current product version and log-context user id.
	 */
	public static ClientUpgradeReq buildClientUpgradeReq() {
		ClientUpgradeReq req = new ClientUpgradeReq();
		req.productVersion = AppInfo.getInstance().getmProductVersion();
		req.userId = LoggerFactory.getLogContext().getUserId();
		return req;
	}

	/**
	 * A synced message needs the download URL and both versions; any empty one rejects it.
	 */
	public static boolean checkSyncDataIsValid(UpgradeSyncInfo info) {
		return info != null && !TextUtils.isEmpty(info.downloadURL) && !TextUtils.isEmpty(info.newestVersion)
				&& !TextUtils.isEmpty(info.upgradeVersion);
	}

	/**
	 * Like checkSyncDataIsValid but also needs a non-null boxed resultStatus, which later code
	 * unboxes.
	 */
	public static boolean checkRPCDataIsValid(ClientUpgradeRes res) {
		return res != null && res.resultStatus != null && !TextUtils.isEmpty(res.downloadURL)
				&& !TextUtils.isEmpty(res.newestVersion) && !TextUtils.isEmpty(res.upgradeVersion);
	}
}

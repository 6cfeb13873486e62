/*
 * Keeps upgrade state in the private preference file "security_upgrade" and compares dotted
 * version strings. The click-install version and the target version work as a pair: both are saved
 * before an install, and checkIsUpgradeSuccess later compares the running product version with the
 * saved target. Every write uses commit, so it finishes before the call returns.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 升级状态的本地存储：升级版本、下载失败次数、点击安装前的版本和目标版本
 */
public class SharePreferenceUtil {
	private static final String SP_NAME = "security_upgrade";
	private static final String UPGRADE_VERSION = "upgrade_version";
	private static final String DOWNLOAD_FAILED_COUNT = "download_failed_count";
	private static final String DOWNLOAD_MD5_FAILED_COUNT = "download_md5_failed_count";
	/** 点击安装前的版本(安装后即为上一个版本) */
	private static final String CLICK_INSTALL_VERSION = "click_install_version";
	private static final String CLICK_UPGRADE_TARGET_VERSION = "click_upgrade_target_version";
	private static final String UPGRADE_INSTALL_TYPE = "upgrade_install_type";

	/**
	 * Fetched on every call; the platform caches preference objects by name.
	 */
	private static SharedPreferences sp() {
		return LauncherApplicationAgent.getInstance().getApplicationContext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getUpgradeVersion() {
		return sp().getString(UPGRADE_VERSION, "");
	}

	public static void setUpgradeVersion(String version) {
		sp().edit().putString(UPGRADE_VERSION, version).commit();
	}

	/**
	 * 按点分的数字逐段比较版本号，段数不同时缺的段按0算："10.1" 等于 "10.1.0"
	 * @return 前者大于、等于、小于后者时分别为1、0、-1
	 */
	public static int compareVersionIgnoreLength(String version1, String version2) {
		// A null version becomes no parts, so it compares equal to "0".
		String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
		String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			// Example: "10.2" against "10.10" compares 2 with 10 and returns -1, unlike a plain
			// string comparison.
			long v1 = i < parts1.length ? parse(parts1[i]) : 0;
			long v2 = i < parts2.length ? parse(parts2[i]) : 0;
			if (v1 != v2) {
				return v1 > v2 ? 1 : -1;
			}
		}
		return 0;
	}

	private static long parse(String part) {
		try {
			// Empty or non-numeric segments count as 0, so "1.a" equals "1.0" and "1..2" equals
			// "1.0.2".
			return Long.parseLong(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void reInitDownloadFailedCount() {
		sp().edit().remove(DOWNLOAD_FAILED_COUNT).commit();
	}

	public static void reInitDownloadMd5Failed() {
		sp().edit().remove(DOWNLOAD_MD5_FAILED_COUNT).commit();
	}

	public static void recordDownloadFailed() {
		// Adds one to the stored count, which starts from 0 when unset.
		sp().edit().putInt(DOWNLOAD_FAILED_COUNT, getDownloadFailedCount() + 1).commit();
	}

	public static int getDownloadFailedCount() {
		return sp().getInt(DOWNLOAD_FAILED_COUNT, 0);
	}

	public static void recordDownloadMd5Failed() {
		sp().edit().putInt(DOWNLOAD_MD5_FAILED_COUNT, getDownloadMd5FailedCount() + 1).commit();
	}

	public static int getDownloadMd5FailedCount() {
		return sp().getInt(DOWNLOAD_MD5_FAILED_COUNT, 0);
	}

	public static void setClickInstallCurrentVersion(String version) {
		sp().edit().putString(CLICK_INSTALL_VERSION, version).commit();
	}

	public static String getClickInstallLastVersion() {
		return sp().getString(CLICK_INSTALL_VERSION, "");
	}

	public static void removeClickInstallLastVersion() {
		sp().edit().remove(CLICK_INSTALL_VERSION).commit();
	}

	/**
	 * @param installType 11 静默安装，22 普通安装，33 强制安装
	 */
	public static void setClickUpgradeTargetVersion(String version, int installType) {
		// Both values go into one edit, so they are saved together;
		// removeClickUpgradeTargetVersion clears them together.
		sp().edit().putString(CLICK_UPGRADE_TARGET_VERSION, version).putInt(UPGRADE_INSTALL_TYPE, installType).commit();
	}

	public static void removeClickUpgradeTargetVersion() {
		sp().edit().remove(CLICK_UPGRADE_TARGET_VERSION).remove(UPGRADE_INSTALL_TYPE).commit();
	}

	public static int getUpgradeInstallType() {
		// When no type was saved, this returns 22, the ordinary-install value.
		return sp().getInt(UPGRADE_INSTALL_TYPE, 22);
	}

	/**
	 * 点击安装过的目标版本已经是当前版本(或更旧)：升级成功
	 */
	public static boolean checkIsUpgradeSuccess() {
		String target = sp().getString(CLICK_UPGRADE_TARGET_VERSION, "");
		String current = AppInfo.getInstance().getmProductVersion();
		// An unset target or an unknown current version counts as not upgraded. Otherwise the
		// upgrade succeeded when current >= target, compared segment by segment; e.g. current
		// "10.1.0" with target "10.1" gives success.
		return !TextUtils.isEmpty(target) && !TextUtils.isEmpty(current)
				&& compareVersionIgnoreLength(current, target) >= 0;
	}
}

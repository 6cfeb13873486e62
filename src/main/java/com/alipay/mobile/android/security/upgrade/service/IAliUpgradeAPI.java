/*
 * Public upgrade entry points: check and prompt on an activity, return a check result code, or
 * expose the upgrade response object.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 对外升级api
 */
public interface IAliUpgradeAPI {
	/**
	 * 检测新版本，有新版本时在topActivity上弹升级框
	 */
	void checkUpgradeAndShowAlert(Activity topActivity);

	/**
	 * @return 1 有新版本，2 没有新版本，3 检测出错
	 */
	int checkHasNewVersion();

	ClientUpgradeRes getClientUpgradeRes();
}

package com.alipay.mobile.upgrade.service.normal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 检测新版本
 */
public interface CheckVersionService {
	/**
	 * 检测新版本，有新版本时在activity上弹升级框(图标icon)
	 */
	void checkNewVersion(Activity activity, Drawable icon);

	/**
	 * @return 1 有新版本，2 没有新版本，3 检测出错(rpc异常、数据不全等)
	 */
	int checkHasNewVersion();

	/**
	 * 向网关检测新版本，rpc异常抛给调用方
	 */
	ClientUpgradeRes getClientUpgradeRes();
}

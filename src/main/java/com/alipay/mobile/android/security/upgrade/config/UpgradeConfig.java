/*
 * Lazily created singleton that supplies the upgrade dialog icon and the sync business name.
 */
package com.alipay.mobile.android.security.upgrade.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 升级配置：升级弹框图标、升级sync的业务名
 */
public class UpgradeConfig {
	private static UpgradeConfig sInstance;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized UpgradeConfig getInstance() {
		if (sInstance == null) {
			sInstance = new UpgradeConfig();
		}
		return sInstance;
	}

	/**
	 * 升级弹框图标：客户端自己的图标
	 */
	public Drawable getUpgradeDialogIcon() {
		Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
		// Loads the host app's icon from its ApplicationInfo through the package manager.
		return context.getApplicationInfo().loadIcon(context.getPackageManager());
	}

	/**
	 * 长链接下发升级消息的业务名，与注册的回调同名
	 */
	public String getUpgradeSyncBizName() {
		return "MS-DUPGRADE";
	}
}

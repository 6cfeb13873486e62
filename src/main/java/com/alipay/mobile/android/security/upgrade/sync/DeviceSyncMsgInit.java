/*
 * Runs as a task that first registers the upgrade sync listener. Then, if the stored flags report
 * a successful upgrade install, it writes a monitor log with the install kind and the previous
 * version, and clears the stored version values. The two steps do not depend on each other.
 * Registration catches its own exceptions, so the install report still runs when registration
 * fails.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 设备长链，同步消息处理
 * <p>
 */
public class DeviceSyncMsgInit implements Runnable {
	
	private static final String TAG = "DeviceSyncMsgInit";

	public DeviceSyncMsgInit() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void run() {
		registerUpgradeSync();
		reportInstallSuccess();
	}

	private void registerUpgradeSync() {
		new UpgradeSyncManager().registUpgradeSync();
	}

	private void reportInstallSuccess() {
		if (SharePreferenceUtil.checkIsUpgradeSuccess()) {
			// 上报升级成功日志
			LoggerFactory.getTraceLogger().info(TAG, "升级最新版本成功，版本号=");
			int upgradeInstallType = SharePreferenceUtil.getUpgradeInstallType();
			// 初始化为普通安装类型
			String upgradeInstallTypeString = "INSTALL-BY-NORMAL";
			// Stored type codes map as 22 to normal, 11 to silent and 33 to force; any other code
			// keeps the normal default set just above.
			switch (upgradeInstallType) {
			case 22:
				upgradeInstallTypeString = "INSTALL-BY-NORMAL";
				break;
			case 11:
				upgradeInstallTypeString = "INSTALL-BY-SILENT";
				break;
			case 33:
				upgradeInstallTypeString = "INSTALL-BY-FORCE";
				break;
			default:
				break;
			}

			// Read before the removals below, because this same stored value is cleared once the
			// log has been written.
			String targetVersion = SharePreferenceUtil
					.getClickInstallLastVersion();

			LoggerUtils
					.writeUpdateMonitorLog(
							"UPGRADE-INSTALL-SUCCESS-160216-002",
							upgradeInstallTypeString,
							"UpgradeInstallSucccess",
							"lastversion",
							targetVersion);

			// 移除升级目标版本号
			SharePreferenceUtil.removeClickUpgradeTargetVersion();
			// 移除安装之前版本号
			SharePreferenceUtil.removeClickInstallLastVersion();
		}
	}
}

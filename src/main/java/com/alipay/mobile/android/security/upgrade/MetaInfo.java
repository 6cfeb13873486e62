/*
 * Registers this bundle's services with the framework by mapping service names to implementation
 * class names. Building the object also runs the sync message setup at once, so that setup happens
 * whenever this meta info is created.
 */
package com.alipay.mobile.android.security.upgrade;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.impl.UpgradeExternalDownloadManagerImpl;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.android.security.upgrade.download.silent.impl.UpgradeSilentDownloadServiceImpl;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.sync.DeviceSyncMsgInit;
import com.alipay.mobile.framework.BaseMetaInfo;

/**
 * 升级bundle的注册：升级服务、下载服务、静默下载服务；启动时注册升级的长链接消息
 */
public class MetaInfo extends BaseMetaInfo {

	public MetaInfo() {
		services.put(UpdateServices.class.getName(), UpdateServicesImpl.class.getName());
		services.put(UpgradeExternalDownloadManager.class.getName(), UpgradeExternalDownloadManagerImpl.class.getName());
		services.put(UpgradeSilentDownloadService.class.getName(), UpgradeSilentDownloadServiceImpl.class.getName());
		// This entry maps the config service name to itself.
		services.put("com.alipay.mobile.base.config.ConfigService", "com.alipay.mobile.base.config.ConfigService");
		new DeviceSyncMsgInit().run();
	}
}

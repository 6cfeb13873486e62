/*
 * Exposes the upgrade API by forwarding each call to the one CheckVersionServiceImpl held by the
 * instance. Each public method writes a debug trace with its own name, then runs the delegate or
 * returns its result unchanged. Apart from that delegate the class keeps no state, so the methods
 * can be called in any order.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.service.IAliUpgradeAPI;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 对外api接口功能实现
 * <p>
 */
public class AliUpgradeAPIImpl implements IAliUpgradeAPI {

	/**
	 * 定义日志标签
	 */
	private static final String TAG = "AliUpgradeAPIImpl";
	
	/**
	 * Created with the object, so all three API methods on one instance use the same check-version
	 * service object.
	 */
	private CheckVersionService mCheckVersionService = new CheckVersionServiceImpl();

	public AliUpgradeAPIImpl() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void checkUpgradeAndShowAlert(Activity topActivity) {
		LoggerFactory.getTraceLogger().debug(TAG, "checkUpgradeAndShowAlert");
		// The dialog icon is read from the UpgradeConfig singleton on every call, so a config
		// change applies to the next check without rebuilding this object.
		mCheckVersionService.checkNewVersion(topActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon());
	}

	@Override
	public int checkHasNewVersion() {
		LoggerFactory.getTraceLogger().debug(TAG, "checkHasNewVersion");
		return mCheckVersionService.checkHasNewVersion();
	}

	@Override
	public ClientUpgradeRes getClientUpgradeRes() {
		LoggerFactory.getTraceLogger().debug(TAG, "getClientUpgradeRes");
		return mCheckVersionService.getClientUpgradeRes();
	}
}

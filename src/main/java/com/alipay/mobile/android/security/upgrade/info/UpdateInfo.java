/*
 * Serializable set of public fields describing an available upgrade: status, full and light
 * download URLs with their MD5 values, versions and messages. UPDATE_MSG_KEY is a constant key
 * string defined beside them.
 */
package com.alipay.mobile.android.security.upgrade.info;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	public static final String UPDATE_MSG_KEY = "_updateInfo";

	public int resultStatus;
	public String memo;
	public String downloadURL;
	public String fullMd5;
	public String upgradeVersion;
	public String newestVersion;
	public String guideMemo;

	public String lightUpgradeURL;
	public String lightUpgradeMd5;

	public UpdateInfo() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}

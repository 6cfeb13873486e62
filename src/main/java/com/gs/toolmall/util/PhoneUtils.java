/*
 * Returns the device model and manufacturer strings straight from android.os.Build.
 */
package com.gs.toolmall.util;

import android.os.Build;

public class PhoneUtils {

	/**
	 * 获取手机型号
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * 获取手机厂商
	 */
	public static String getPhoneManufacturer() {
		return Build.MANUFACTURER;
	}
}

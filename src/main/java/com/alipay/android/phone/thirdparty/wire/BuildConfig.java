package com.alipay.android.phone.thirdparty.wire;

public final class BuildConfig {
	public static final String BUNDLE_VERSION = "1.5.3.2";
	/** 模块唯一标识 */
	public static final String BUNDLE_NAME = "android-phone-thirdparty-wire";

	public static final boolean DEBUG = true;
}

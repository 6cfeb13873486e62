/*
 * Looks up a string in the resources of the bundle named android-phone-securitycommon-upgrade,
 * through the framework's bundle context.
 */
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 升级bundle的资源
 */
public class ResourcesUtil {

	public static String getString(int id) {
		return LauncherApplicationAgent.getInstance().getBundleContext()
				.getResourcesByBundle("android-phone-securitycommon-upgrade").getString(id);
	}
}

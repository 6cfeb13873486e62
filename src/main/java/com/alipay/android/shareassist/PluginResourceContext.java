/*
 * Wraps a base context so that getResources returns the resources of the
 * "android-phone-mobilecommon-share" bundle, looked up once when the object is built, while other
 * calls go through the wrapped base context.
 */
package com.alipay.android.shareassist;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;

final class PluginResourceContext extends ContextThemeWrapper {
	Resources resources = null;

	public PluginResourceContext(Context base) {
		super();
		attachBaseContext(base);
		resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-mobilecommon-share");
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final Resources getResources() {
		return this.resources;
	}
}

// Stand-in for the mPaaS framework's locale helper (LocaleUtils): refreshHomeActivity recreates
// the top activity so that it shows the current resources.
package com.alipay.mobile.framework.locale;

import android.app.Activity;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.WeakReference;

public class LocaleUtils {
    public static void refreshHomeActivity(Object locale, Object callback, Object extra) {
        WeakReference<Activity> top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        Activity activity = top != null ? top.get() : null;
        if (activity != null) {
            activity.recreate();
        }
    }
}

// Stand-in for the Tianyan monitor SDK's status (TianyanLoggingStatus): whether the app is in
// the background, as the host's activity tracking sees it.
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TianyanLoggingStatus {
    public static boolean isFrameworkBackground() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().isInBackground();
    }
}

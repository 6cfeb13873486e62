/*
 * Static lookups through the launcher agent singleton: the application context, and framework
 * services found by interface name and returned as plain Object for callers to cast.
 */
package com.alipay.mobile.nebula.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * H5 容器工具：应用上下文和框架服务查找。
 */
public class H5Utils {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static Object findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }
}

// Stand-in for the mPaaS SDK's app info (AppInfo): the running build's version and channel.
package com.alipay.mobile.common.info;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getmProductVersion() {
        return LoggerFactory.getLogContext().getProductVersion();
    }

    public String getmChannels() {
        return LoggerFactory.getLogContext().getChannelId();
    }
}

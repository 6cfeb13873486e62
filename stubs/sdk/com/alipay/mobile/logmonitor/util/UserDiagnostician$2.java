// Stand-in for the log monitor's diagnosis run on a user leave (UserDiagnostician$2): flushes
// and uploads the logs.
package com.alipay.mobile.logmonitor.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class UserDiagnostician$2 implements Runnable {
    private final UserDiagnostician diagnostician;
    private final long time;

    public UserDiagnostician$2(UserDiagnostician diagnostician, long time) {
        this.diagnostician = diagnostician;
        this.time = time;
    }

    @Override
    public void run() {
        LoggerFactory.getTraceLogger().info(UserDiagnostician.TAG, "diagnose at " + time);
        LoggerFactory.getLogContext().flush(true);
        LoggerFactory.getLogContext().uploadAfterSync(null);
    }
}

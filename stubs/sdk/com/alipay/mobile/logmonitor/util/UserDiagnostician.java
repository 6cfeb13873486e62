// Stand-in for the log monitor's user diagnosis (UserDiagnostician): the throttle state of the
// diagnosis run on each user leave (UserDiagnostician$2).
package com.alipay.mobile.logmonitor.util;

public class UserDiagnostician {
    public static final String TAG = "UserDiagnostician";
    /** The shortest time between two diagnoses, in milliseconds. */
    public static final long leaveHintInterval = 30 * 60 * 1000L;

    private static final UserDiagnostician INSTANCE = new UserDiagnostician();

    public long lastLeaveHintTime;

    public static UserDiagnostician getInstance() {
        return INSTANCE;
    }
}

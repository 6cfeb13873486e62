// Stand-in for the monitor SDK's automatic tracking helper (TrackAutoHelper).
package com.alipay.mobile.monitor.track;

public class TrackAutoHelper {
    public static final String AUTO_TRACK_TYPE = "auto_track";
}

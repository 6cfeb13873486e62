/*
 * Checks that the framework's lifecycle broadcasts reach the delegate registered with
 * TianyanMonitorDelegator and that a background-delay broadcast is logged. RecordingDelegate
 * appends one word per page-level call to the static EVENTS list, which the test clears first
 * because static state outlives a single test. The broadcasts queue on the main looper and run
 * only when it is idled.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator.ClientAutoEventDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorReceiversTest {
    static final List<String> EVENTS = new ArrayList<String>();

    public static class RecordingDelegate implements ClientAutoEventDelegate {
        public Object onMonitorForeground(String pageName, Context context, long time) {
            EVENTS.add("foreground");
            return null;
        }

        public Object onMonitorBackground(String pageName, Context context, String nextPageName, long time) {
            EVENTS.add("background");
            return null;
        }

        /**
         * Framework-level calls are not recorded, so EVENTS shows only the page-level order.
         */
        public Object onFrameworkForeground(String bundleName, Context context, long time) {
            return null;
        }

        public Object onFrameworkBackground(String bundleName, Context context, long time) {
            return null;
        }
    }

    @Test
    public void lifeStatusAndBackgroundEventBroadcastsAreHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        EVENTS.clear();
        TianyanMonitorDelegator.putDelegate(new RecordingDelegate());

        // The test expects USERLEAVEHINT to reach onMonitorBackground and BROUGHT_TO_FOREGROUND to
        // reach onMonitorForeground, in the order sent.
        app.sendBroadcast(new Intent("com.alipay.mobile.framework.USERLEAVEHINT").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND").setPackage(app.getPackageName()));
        // Its level extra of 2 is expected to produce a log line starting footprint
        // BackgroundEvent|level2|.
        app.sendBroadcast(new Intent(app.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT").putExtra("level", 2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[background, foreground]", EVENTS.toString());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorLogger")) {
            // |= keeps logged true once any line matches.
            logged |= item.msg.startsWith("footprint BackgroundEvent|level2|");
        }
        assertTrue(logged);
    }
}

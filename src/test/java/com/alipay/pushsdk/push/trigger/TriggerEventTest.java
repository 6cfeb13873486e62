/*
 * Checks that each trigger event, run through runIfAllowed, asks the push manager for a connect, a
 * heartbeat or a reconnect, chosen by whether the connection is up and whether one was made
 * before. It also checks that nothing is asked when push is switched off in preferences or when
 * there is no active network. A recording subclass of PushManager fixes isConnected and logs each
 * call in order, and the helper run fires one event and returns that log. The last test drives the
 * SDK through broadcasts and an alarm, then reads back from the "pushsdk" log tag which tracks
 * ran.
 */
package com.alipay.pushsdk.push.trigger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alipay.pushsdk.push.PushManager;
import com.gs.toolmall.push.BindMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TriggerEventTest {
    /** The push connection manager, connected or not as the test says, noting what it is asked. */
    static class RecordingPushManager extends PushManager {
        /**
         * Order matters, because the assertions compare the list's toString, e.g. "[connect]" or
         * "[]" when nothing was asked.
         */
        final List<String> calls = new ArrayList<String>();
        boolean connected;

        RecordingPushManager(Context context, boolean connected) {
            super(context);
            this.connected = connected;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void connect() {
            // Unlike reconnect and heartbeat, connect still runs the real PushManager.connect
            // before it is recorded, so the superclass's own work happens too.
            super.connect();
            calls.add("connect");
        }

        @Override
        public void reconnect() {
            calls.add("reconnect");
        }

        @Override
        public void submitHeartbeat() {
            calls.add("heartbeat");
        }
    }

    private static List<String> run(TriggerEvent event) {
        event.runIfAllowed();
        // The cast holds only because every event in these tests is built around a
        // RecordingPushManager.
        return ((RecordingPushManager) event.pushManager).calls;
    }

    @Test
    public void triggersConnectBeatOrReconnectByTheConnectionsState() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is not connected and has no earlier connect time, so the event chooses a
        // first connect.
        assertEquals("[connect]", run(new SysTriggerEvent(new RecordingPushManager(app, false))).toString());

        RecordingPushManager connectedBefore = new RecordingPushManager(app, true);
        // A last connect time marks that a connection was made before, and with the connection up
        // the event sends a heartbeat instead.
        connectedBefore.setLastCreateConnectTime(1000L);
        assertEquals("[heartbeat]", run(new SysTriggerEvent(connectedBefore)).toString());

        RecordingPushManager lost = new RecordingPushManager(app, false);
        lost.setLastCreateConnectTime(1000L);
        SysTriggerEvent protect = new SysTriggerEvent(lost);
        // Trigger 17, which the last test logs as the protect track, meets a lost connection that
        // had been made before, which leads to a reconnect rather than a fresh connect.
        protect.setTrigger("17");
        assertEquals("[reconnect]", run(protect).toString());

        // The network trigger sends a heartbeat when the connection is up and reconnects when it
        // is down, while the user trigger connects when it is down with no earlier connect.
        assertEquals("[heartbeat]", run(new NetTriggerEvent(new RecordingPushManager(app, true))).toString());
        assertEquals("[reconnect]", run(new NetTriggerEvent(new RecordingPushManager(app, false))).toString());
        assertEquals("[connect]", run(new UserTriggerEvent(new RecordingPushManager(app, false))).toString());
    }

    @Test
    public void nothingRunsWithoutNetworkOrWithPushSwitchedOff() {
        Application app = RuntimeEnvironment.getApplication();
        // push_enabled false in push_app_info turns push off, so even a connected manager gets no
        // heartbeat. commit writes synchronously before the event reads the value.
        app.getSharedPreferences("push_app_info", Context.MODE_PRIVATE).edit().putBoolean("push_enabled", false).commit();
        assertEquals("[]", run(new NetTriggerEvent(new RecordingPushManager(app, true))).toString());

        app.getSharedPreferences("push_app_info", Context.MODE_PRIVATE).edit().putBoolean("push_enabled", true).commit();
        // Push is back on, but with no active network the user trigger, which would otherwise
        // connect, does nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("[]", run(new UserTriggerEvent(new RecordingPushManager(app, false))).toString());
    }

    /** The push tracks that ran, in order: runIfAllowed logs each. */
    private static List<String> tracksRun() {
        List<String> tracks = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pushsdk")) {
            // Only messages shaped "pushtrack:<name> done" count. The prefix and suffix are cut
            // and the rest is trimmed, e.g. "pushtrack: TRIGER_SERVICE_BOOT 11 done" gives
            // "TRIGER_SERVICE_BOOT 11".
            if (item.msg.startsWith("pushtrack:") && item.msg.endsWith(" done")) {
                tracks.add(item.msg.substring("pushtrack:".length(), item.msg.length() - " done".length()).trim());
            }
        }
        return tracks;
    }

    @Test
    public void thePushSdkRunsATriggerOnEachEventThatReachesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // initPush starts the SDK, which logs the open track first, and each broadcast after it
        // drives one trigger.
        BindMember.initPush(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the next scheduled alarm produces the protect track, and idling the main looper
        // runs work the receivers posted before the log is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[TRIGER_SERVICE_OPEN 0, TRIGER_SERVICE_BOOT 11, TRIGER_SERVICE_NETSTATE 14, TRIGER_SERVICE_SCREEN 15, "
                + "TRIGER_SERVICE_PROTECT 17]", tracksRun().toString());
    }
}

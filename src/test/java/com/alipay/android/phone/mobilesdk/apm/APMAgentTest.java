/*
 * Drives the performance agent through Robolectric activity lifecycles and checks what it logs
 * under MonitorLogger and what it broadcasts. monitorLog gathers the log lines of one report type,
 * smoothEvent builds a smoothness unit start or end, and advance runs the main looper for a time
 * span, then drains every other looper so background handlers fire. Pausing and stopping the only
 * activity sends the app to the background, which triggers the reports and the delayed notify
 * broadcasts.
 */
package com.alipay.android.phone.mobilesdk.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.APMAgentInMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APMAgentTest {
    private Application app;
    private APMAgentImpl agent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // the agent that the framework holds, as the monitor finds it
        agent = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(APMAgentInMonitor.class.getName());
    }

    private static String monitorLog(String type) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorLogger")) {
            // Lines are joined with newlines so the result can serve as the assertion message when
            // a check fails.
            if (item.msg.startsWith("footprint Tianyan|" + type + "|")) {
                log.append(item.msg).append('\n');
            }
        }
        return log.toString();
    }

    private static Bundle smoothEvent(String control) {
        Bundle event = new Bundle();
        // The test expects this unit reported under appFluency as home=<ms>.
        event.putString("SMOOTH_MONITOR_UNIT_TYPE", "APP");
        event.putString("SMOOTH_MONITOR_UNIT_ID", "home");
        event.putString("UNIT_MONITOR_CONTROL", control);
        return event;
    }

    private static void advance(Duration duration) {
        // Moves the main looper's clock forward by the span, running the tasks due by then.
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        // Other loopers are idled after, so their due tasks also run; the main one was just
        // handled.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void memoryLeaksAndSmoothnessUnitsReachTheReportsTakenOnGoingToTheBackground() {
        // setup takes the activity to resumed, so the app is in the foreground before the events.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        agent.noteMemoryLeak(Collections.singletonMap("leakedActivity", "ProductDetailActivity"));
        agent.startSmoothnessWatch("main");
        long start = SystemClock.elapsedRealtime();
        agent.handleSmoothnessEvent(smoothEvent("UNIT_MONITOR_START"));
        // Idling moves the system clock 600 ms forward between the unit's start and end.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        agent.handleSmoothnessEvent(smoothEvent("UNIT_MONITOR_END"));
        // at least the 600 ms idled; other tasks of the app that run meanwhile may add to the clock
        long unit = SystemClock.elapsedRealtime() - start;

        // The log is read right after with no idling, so the report has to be written within these
        // calls.
        activity.pause().stop();
        String reports = monitorLog("CyclicalReport");
        assertTrue(reports, reports.contains("memoryLeaks=[{leakedActivity=ProductDetailActivity}]"));
        // The report must print the exact measured span, e.g. home=600 when nothing else moved the
        // clock.
        assertTrue(reports, unit >= 600 && reports.contains("appFluency=home=" + unit));
    }

    @Test
    public void storageStructureCountsTheAppsFiles() throws Exception {
        // A 1234-byte file in the files directory must appear as files=1234.
        Files.write(new File(app.getFilesDir(), "cache.bin").toPath(), new byte[1234]);
        String structure = agent.obtainStorageStructure();
        assertTrue(structure, structure.contains("files=1234"));
    }

    @Test
    public void goingToTheBackgroundFiresTheDelayedNotifyJobs() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        // Past the level-2 delay plus one second, the test expects both delayed jobs to have
        // fired.
        advance(Duration.ofMillis(BackgroundEventHandler.level2Delay + 1000));

        List<Integer> levels = new ArrayList<Integer>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only the background-delay action under this package counts; each level extra is
            // recorded in order, 0 if absent.
            if ((app.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT").equals(intent.getAction())) {
                levels.add(intent.getIntExtra("level", 0));
            }
        }
        // Level 1 must be sent before level 2, each once.
        assertEquals(java.util.Arrays.asList(1, 2), levels);
    }
}

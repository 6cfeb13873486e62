/*
 * Checks that the application Robolectric builds from the manifest is a LauncherApplication, and
 * that starting it bound both the framework agent and its micro-application context to that same
 * instance.
 */
package com.alipay.mobile.quinox;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {
    @Test
    public void manifestApplicationStartsTheFrameworkAgent() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LauncherApplication);
        assertSame(app, LauncherApplicationAgent.getInstance().getApplicationContext());
        assertSame(app, LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
    }
}

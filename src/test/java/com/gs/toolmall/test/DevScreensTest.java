/*
 * Covers two dev screens. In the marquee test, the TestActivity is laid out on a fixed 1280x800 dp
 * configuration and the marquee strip's size and position are checked. In the WebView test, the
 * AngularActivity's first button loads a page from the fresh server, which is fetched to prove it
 * defines sayHello(), and its second button calls that function through a javascript: URL.
 */
package com.gs.toolmall.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.angular.AngularActivity;
import com.gs.toolmall.widgets.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The dev screens, the marquee test and the WebView demo whose page comes from the shop's server. */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void theMarqueeRunsInItsOwnStrip() {
        // visible() attaches the window so a layout pass runs; without it getWidth() would be 0.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().visible().get();
        View marquee = screen.findViewById(R.id.tv_alarm);
        assertEquals(1000, marquee.getWidth());
        assertEquals(Util.DensityUtil.dip2px(screen, 50.0F), marquee.getHeight());
        assertEquals(100, marquee.getLeft());
        assertEquals(50, marquee.getTop());
    }

    @Test
    public void theDemoLoadsItsPageAndCallsItsScript() throws Exception {
        ShopTestSupport.freshServer();
        AngularActivity screen = Robolectric.buildActivity(AngularActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.wv);

        screen.findViewById(R.id.btnAngular).performClick();
        // The loaded URL is opened for real, which shows the page is served by the fresh server
        // and not just named.
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("function sayHello()"));
        screen.findViewById(R.id.btnJs).performClick();
        assertEquals("javascript:sayHello()", shadowOf(web).getLastLoadedUrl());
    }
}

/*
 * Runs the settings screen against a fresh server with the seeded member. The test clears the
 * image cache, opens the about page and logs out through the confirm dialogs. Logging out must
 * unbind push for uid 1, clear the session and stored preferences, and return to MainActivity.
 */
package com.gs.toolmall.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.login.LoginActivityTest;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ShopData;

/** The settings show the member, clear the image cache, open the about page and log out (push unbound on the server). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsClearTheCacheOpenAboutAndLogOut() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("tooluser", ((TextView) settings.findViewById(R.id.profileName)).getText().toString());

        settings.findViewById(R.id.ll_cache).performClick();
        // Each confirmation goes through the latest dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals("清除成功", LoginActivityTest.toast());
        // After clearing, the size reads 0.00M.
        assertEquals("0.00M", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());

        settings.findViewById(R.id.ll_abouttoolmall).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The page is fetched over its URL to check its content.
        assertTrue(page(about.getStringExtra("H5_url")).contains("关于我们"));

        settings.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The unbind request is answered after the dialog click, so the test waits for the server
        // to record it.
        ShopTestSupport.waitFor(() -> !ShopData.get().pushUnbinds.isEmpty());

        assertEquals(1L, ShopData.get().pushUnbinds.get(0).get("uid"));
        assertEquals(Long.valueOf(-1), Session.getInstance().uid);
        SharedPreferences info = settings.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        assertEquals(-1L, info.getLong("uid", 0));
        // The stored sid is cleared to an empty string.
        assertEquals("", info.getString("sid", null));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The myfragment extra makes MainActivity open on the My tab.
        assertTrue(home.getBooleanExtra("myfragment", false));
        assertTrue(settings.isFinishing());
    }

    /** A GET of an H5 page, as the WebView loads it. */
    private static String page(String url) throws Exception {
        // Reads the whole response and decodes it as UTF-8, so the Chinese text compares
        // correctly.
        return new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}

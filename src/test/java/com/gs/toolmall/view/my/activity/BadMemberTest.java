/*
 * Loads the cart tab while the seeded member is still enabled, then disables the member on the
 * server and clicks settle. The test checks that the session and the stored uid are reset to -1,
 * that a push unbind for uid 1 reaches the server, and that LoginActivity is among the activities
 * started.
 */
package com.gs.toolmall.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.login.LoginActivityTest;
import com.gs.toolmall.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopData;

/** A member the server has disabled is logged out at checkout (util/AppSettingUtil.badMemberCart) and sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class BadMemberTest {

    @Test
    public void aDisabledMemberIsLoggedOutAtCheckoutAndSentToLogIn() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // Index 3 opens the cart tab.
        Intent cartTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, cartTab).setup().get();
        View settle = main.findViewById(R.id.settle);
        // Waits for the cart to load before disabling the member, so the refusal can only come
        // from the settle step.
        ShopTestSupport.waitFor(() -> main.findViewById(R.id.cart_num).getVisibility() == View.VISIBLE);
        ShopData.get().members.get(1L).disabled = true;

        settle.performClick();
        ShopTestSupport.waitFor(() -> Session.getInstance().uid == -1);

        assertEquals("此账号已被禁用", LoginActivityTest.toast());
        // The stored preferences must be reset too, not just the in-memory session.
        assertEquals(-1L, main.getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getLong("uid", 0));
        ShopTestSupport.waitFor(() -> !ShopData.get().pushUnbinds.isEmpty());
        assertEquals(1L, ShopData.get().pushUnbinds.get(0).get("uid"));
        Intent started;
        // Other activities may have been started before it, so the test drains recorded intents
        // until it reaches the LoginActivity one.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}

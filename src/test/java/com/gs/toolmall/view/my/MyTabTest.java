/*
 * Opens MainActivity on the My tab against a fresh test server. One test checks the profile, the
 * activity entries, the debug button, the pay counter and the share popup. The other renames the
 * member through the profile screen and expects the new name once the tab resumes. Screens that
 * the tab starts are not run by Robolectric; each one is built from the recorded intent and its
 * result is handed back by hand.
 */
package com.gs.toolmall.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivity;
import com.gs.toolmall.view.my.activity.MyInformationActivityTest;
import com.gs.toolmall.view.orderlist.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopData;

/** The My tab shows the member's profile, the server's activity entries and, when flagged, the debug log button; the order counters open the order list, share opens the share popup; a name changed in the profile shows on return. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void myTabShowsTheProfileTheActivitiesAndTheDebugButtonAndOpensTheOrderList() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // The flag is set on the server's member 1 before the tab loads, because the tab reads it
        // from the server answer that shows float_log.
        ShopData.get().members.get(1L).debugMember = true;

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Index 4 selects the My tab.
        launch.putExtra("index", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        TextView name = main.findViewById(R.id.profileName);
        LinearLayout activities = main.findViewById(R.id.myfragment_activities);
        View debugLog = main.findViewById(R.id.float_log);
        // The name, the activity rows and the debug button each depend on a server answer, so the
        // test waits for all three at once.
        ShopTestSupport.waitFor(() -> "tooluser".equals(name.getText().toString())
                && activities.getChildCount() == 2 && debugLog.getVisibility() == View.VISIBLE);
        assertEquals("tooluser", name.getText().toString());
        assertEquals(ShopData.SEED_MOBILE, ((TextView) main.findViewById(R.id.profilePhone)).getText().toString());
        // The row count follows the server's memberActivities list, so it changes when the seed
        // data does.
        assertEquals(ShopData.get().my.memberActivities.size(), activities.getChildCount());
        assertEquals("会员日", ((TextView) activities.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, debugLog.getVisibility());

        // an activity entry opens its page
        activities.getChildAt(0).performClick();
        String page = shadowOf(main).getNextStartedActivity().getStringExtra("H5_url");
        // Fetches the page at that URL directly, as the web view would, and looks for a phrase
        // that appears only on the member-day page.
        assertTrue(new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8").contains("每月8号会员专享"));

        main.findViewById(R.id.myOrderListPay).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        // The pay counter opens the order list filtered by the "await_pay" flag.
        assertEquals("await_pay", started.getStringExtra("flag"));

        // Runs pending main-looper work before the next click, so the share click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myShare).performClick();
        MyFragment my = null;
        // Finds the MyFragment among the attached fragments. If more than one matched, the last
        // one would be kept.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = (MyFragment) f;
            }
        }
        // Reads the private sharePop field by reflection, so renaming that field breaks this test.
        java.lang.reflect.Field popup = MyFragment.class.getDeclaredField("sharePop");
        popup.setAccessible(true);
        PopupWindow share = (PopupWindow) popup.get(my);
        assertTrue(share.isShowing());
        // ButterKnife takes clicks again only once the main looper runs (its debounce is static).
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNicknameChangedInTheProfileShowsOnTheTabOnReturn() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // Keeps the controller so the test can pause and resume MainActivity around the profile
        // visit.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4)).setup();
        MainActivity main = controller.get();
        TextView name = main.findViewById(R.id.profileName);
        ShopTestSupport.waitFor(() -> "tooluser".equals(name.getText().toString()));
        main.findViewById(R.id.my_profile_ll).performClick();
        // The profile is started for a result, so the test takes the intent from
        // getNextStartedActivityForResult; the same intent is needed later to match the result.
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        // Pausing first mirrors leaving the tab, so the resume further down is a real return to
        // it.
        controller.pause();
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class, profile).setup().get();
        MyInformationActivityTest.rename(info, "工具达人");
        info.onBackPressed();

        // Hands the profile's result back under the original intent, then resumes the tab, which
        // is when it shows the new name.
        shadowOf(main).receiveResult(profile, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        controller.resume();
        ShopTestSupport.waitFor(() -> "工具达人".equals(name.getText().toString()));
        assertEquals("工具达人", name.getText().toString());
        // ButterKnife takes clicks again only once the main looper runs (its debounce is static).
        shadowOf(Looper.getMainLooper()).idle();
    }
}

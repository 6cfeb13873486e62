/*
 * Drives the message centre from start to finish against a fresh test server with the seeded
 * member logged in. The centre fills from server answers, and a click on the second top entry
 * starts the notice list. A click on that list's single row increments the server-side hit count
 * and starts the detail screen. Each next screen is built from the intent the previous one
 * recorded, so the steps must run in this order.
 */
package com.gs.toolmall.view.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.ShopData;

/** The message centre — categories and activity messages, a category's notices, the hit count, the notice detail. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

    @Test
    public void aSafetyNoticeOpensItsDetailAndCountsTheHit() throws Exception {
        ShopTestSupport.freshServer();
        Session session = ShopTestSupport.loginSeededMember();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class);
        start.putExtra("memberId", session.uid);
        // The test sets this flag to true and then expects the kefu_dot marker to be visible.
        start.putExtra("unreadUnicorn", true);
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, start).setup().get();
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        // Both the recycler and the ll_top row fill only after server answers, so the test waits
        // for both counts before it asserts anything.
        ShopTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && centre.findViewById(R.id.ll_top) != null
                && ((ViewGroup) centre.findViewById(R.id.ll_top)).getChildCount() == 2);
        ViewGroup tops = centre.findViewById(R.id.ll_top);
        // The row gets one child per server msgModel, so the expected count comes from the seed
        // data and not from a fixed number.
        assertEquals(ShopData.get().my.msgModels.size(), tops.getChildCount());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.kefu_dot).getVisibility());
        assertEquals("安全通知", ((TextView) tops.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // The click only records the started intent; the notice screen exists only once it is
        // built from that intent on the next line.
        tops.getChildAt(1).performClick();
        Intent startNotices = shadowOf(centre).getNextStartedActivity();
        MsgCenterNoticeActivity notices = Robolectric.buildActivity(MsgCenterNoticeActivity.class, startNotices).setup().get();
        RecyclerView rows = notices.findViewById(R.id.recycler_view);
        ShopTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());

        // Passes the position as the string "0", which is the first and only row.
        notices.onItemClick(rows, "0");
        // Index 1 of the server's messages is the safety notice. Because the test keeps this same
        // map, the hit update is visible through it.
        Map<String, Object> safety = ShopData.get().my.messages.get(1);
        // The hit is counted on the server after the click, so the test waits until hits reaches 1
        // rather than reading it at once.
        ShopTestSupport.waitFor(() -> ((Number) safety.get("hits")).intValue() == 1);
        assertEquals(1, ((Number) safety.get("hits")).intValue());
        Intent startDetail = shadowOf(notices).getNextStartedActivity();
        assertEquals(MsgNoticeDetailActivity.class.getName(), startDetail.getComponent().getClassName());
        MsgNoticeDetailActivity detail = Robolectric.buildActivity(MsgNoticeDetailActivity.class, startDetail).setup().get();
        assertEquals(safety.get("title"), ((TextView) detail.findViewById(R.id.subject)).getText().toString());
    }
}

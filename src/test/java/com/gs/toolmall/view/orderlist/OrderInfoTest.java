/*
 * Opens OrderInfoActivity on seeded orders by sn and checks what each status allows: paying,
 * listing items, cancelling with a reason, reminding shipping, tracking delivery and confirming
 * receipt. Before each test the server data is reset and the seeded member is logged in, so each
 * seeded order starts in its seeded status, for example 20261201001 as 待付款. open and texts are
 * package-visible helpers that OrderShareTest and RefundTest also use.
 */
package com.gs.toolmall.view.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.pay.OnlinePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ShopData;

/** An order's detail and what can be done with it. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
    }

    static OrderInfoActivity open(String sn, String status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("sn", sn);
        // The order loads after setup, so the activity is handed back only once order_status shows
        // the expected status.
        OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        TextView shown = activity.findViewById(R.id.order_status);
        ShopTestSupport.waitFor(() -> status.equals(shown.getText().toString()));
        assertEquals(status, shown.getText().toString());
        return activity;
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReasonOnly() throws Exception {
        OrderInfoActivity activity = open("20261201001", "待付款");
        assertEquals("订单编号：20261201001", ((TextView) activity.findViewById(R.id.order_sn)).getText().toString());
        // The all-items row starts OrderItemsActivity. Built from that intent, it reports 共1件 and
        // has the item's name somewhere in its view tree.
        activity.findViewById(R.id.ll_all_items).performClick();
        Intent items = shadowOf(activity).getNextStartedActivity();
        OrderItemsActivity list = Robolectric.buildActivity(OrderItemsActivity.class, items).setup().get();
        assertEquals("共1件", ((TextView) list.findViewById(R.id.total_quantity)).getText().toString());
        assertTrue(texts(list.getWindow().getDecorView()).contains("锐工冲击钻 13mm 600W"));

        activity.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.hasExtra("order_info"));

        // Cancelling starts the reason picker for a result and passes the sn. The server record is
        // cancelled before the detail ever gets the result.
        activity.findViewById(R.id.btn_cancelOrder).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("20261201001", pick.getStringExtra("sn"));
        OrderCancelReasonPickActivity picker = Robolectric.buildActivity(OrderCancelReasonPickActivity.class, pick).setup().get();
        // Confirming with no reason checked only toasts 请选择取消理由 and keeps the picker open.
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择取消理由", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        ((RadioButton) picker.findViewById(R.id.cancelreason3)).setChecked(true);
        // With the third reason checked, the picker records 卖家缺货 on the server and finishes with
        // RESULT_OK.
        picker.findViewById(R.id.btn_ok).performClick();
        ShopTestSupport.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Map<String, Object> order = ShopData.get().order("20261201001");
        assertEquals(Boolean.TRUE, order.get("cancelled"));
        assertEquals("卖家缺货", order.get("cancelReason"));

        // Once the picker's result is delivered, the detail shows 已取消 and hides its cancel button.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView status = activity.findViewById(R.id.order_status);
        ShopTestSupport.waitFor(() -> "已取消".equals(status.getText().toString()));
        assertEquals("已取消", status.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancelOrder).getVisibility());
    }

    @Test
    public void remindsShippingTracksDeliveryAndConfirmsReceipt() throws Exception {
        OrderInfoActivity waiting = open("20261201002", "待发货");
        // Reminding shipping stores a count of 1 under shippingReminders in the order's record.
        waiting.findViewById(R.id.btn_remindshipping).performClick();
        ShopTestSupport.waitFor(() -> ShopData.get().order("20261201002").get("shippingReminders") != null);
        assertEquals(1, ShopData.get().order("20261201002").get("shippingReminders"));

        OrderInfoActivity shipped = open("20261201003", "待收货");
        // Tracking starts OrderDeliveryActivity with the sn. That screen shows the record's
        // expressNo after the 运单编号： label.
        shipped.findViewById(R.id.btn_express).performClick();
        Intent track = shadowOf(shipped).getNextStartedActivity();
        assertEquals("20261201003", track.getStringExtra("sn"));
        OrderDeliveryActivity delivery = Robolectric.buildActivity(OrderDeliveryActivity.class, track).setup().get();
        String expressNo = "运单编号：" + ShopData.get().order("20261201003").get("expressNo");
        ShopTestSupport.waitFor(() -> texts(delivery.getWindow().getDecorView()).contains(expressNo));
        assertTrue(texts(delivery.getWindow().getDecorView()).contains(expressNo));

        // Receipt is confirmed through a dialog. Its positive button marks the record received,
        // moves the status to 待评价 and shows the review button.
        shipped.findViewById(R.id.btn_confirmReceive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        TextView status = shipped.findViewById(R.id.order_status);
        ShopTestSupport.waitFor(() -> "待评价".equals(status.getText().toString()));
        assertEquals("received", ShopData.get().order("20261201003").get("shippingStatus"));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.btn_review).getVisibility());
    }

    /**
     * Walks the tree depth-first and joins the text of every TextView, one per line. Buttons and
     * edit fields are included because they extend TextView. Callers search the result with
     * contains, so they need not know which view shows a string.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

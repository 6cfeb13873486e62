package com.gs.toolmall.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.pay.OnlinePayActivity;
import com.gs.toolmall.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.ShopData;

/** Job 17: settle the cart's selection, submit the order, go on to pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettleActivityTest {

    /** The cart tab's settle, as a member taps it: the intent it starts OrderSettleActivity with. */
    public static Intent settleFromCart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        TextView settle = main.findViewById(R.id.settle);
        ShopTestSupport.waitFor(() -> settle.isShown() && "结算(1)".equals(settle.getText().toString()));
        settle.performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(OrderSettleActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The settle screen's submit: the intent it starts the next screen with. */
    public static Intent submit(Intent settleIntent) throws Exception {
        OrderSettleActivity settle = Robolectric.buildActivity(OrderSettleActivity.class, settleIntent).setup().get();
        settle.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> (started[0] = shadowOf(settle).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void cartSelectionBecomesAnUnpaidOrderThatGoesToOnlinePay() throws Exception {
        ShopTestSupport.freshServer();
        Session session = ShopTestSupport.loginSeededMember();
        Intent settleIntent = settleFromCart();

        OrderSettleActivity settle = Robolectric.buildActivity(OrderSettleActivity.class, settleIntent).setup().get();
        assertEquals("张工", ((TextView) settle.findViewById(R.id.tv_consignee)).getText().toString());
        assertTrue(((TextView) settle.findViewById(R.id.tv_amount_payable)).getText().toString().contains("99.00"));
        settle.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> (started[0] = shadowOf(settle).getNextStartedActivity()) != null);

        assertEquals(OnlinePayActivity.class.getName(), started[0].getComponent().getClassName());
        OrderInfo order = (OrderInfo) started[0].getSerializableExtra("order_info");
        Map<String, Object> held = ShopData.get().order(order.getSn());
        assertEquals("unpaid", held.get("paymentStatus"));
        assertEquals(0, order.getAmountPayable().compareTo(new java.math.BigDecimal("99.00")));
        assertTrue(ShopData.get().carts.get(session.cartId).items.isEmpty());
        assertTrue(settle.isFinishing());
    }
}

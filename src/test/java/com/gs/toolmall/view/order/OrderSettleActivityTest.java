/*
 * Drives the settle flow under Robolectric against the test server's ShopData. A tap on the cart's
 * settle button on MainActivity starts the settle screen, and that intent is replayed into a fresh
 * OrderSettleActivity. The tests then pick a coupon, shipping method, address or payment method,
 * submit, and check both the screen and the records ShopData holds. Screens built with
 * buildActivity are not linked to each other, so the tests pass started intents and results on by
 * hand. settleFromCart and submit are public static, so other tests can reach the settle screen or
 * the screen after it.
 */
package com.gs.toolmall.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.pay.OnlinePayActivity;
import com.gs.toolmall.view.address.AddressListActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.ShopData;

/** Settle the cart's selection, submit the order, go on to pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettleActivityTest {

    /** The cart tab's settle, as a member taps it: the intent it starts OrderSettleActivity with. */
    public static Intent settleFromCart() throws Exception {
        // Extra index 3 opens MainActivity on the cart tab, and setup() takes it through create,
        // start and resume so its views exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        TextView settle = main.findViewById(R.id.settle);
        // The click waits until the button is shown and reads 结算(1), so it cannot land before the
        // cart screen has filled in its count.
        ShopTestSupport.waitFor(() -> settle.isShown() && "结算(1)".equals(settle.getText().toString()));
        settle.performClick();
        // A one-slot array lets the lambda store the intent, because a lambda may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> {
            Intent next;
            // Each poll drains every queued start, since MainActivity may have started other
            // screens. Only intents aimed at OrderSettleActivity are kept, and the last one wins.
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
        // A new settle screen is built from the intent, and the first activity it starts is
        // returned, whichever screen the chosen payment leads to (OnlinePayActivity or
        // OrderInfoActivity in the tests below).
        OrderSettleActivity settle = Robolectric.buildActivity(OrderSettleActivity.class, settleIntent).setup().get();
        settle.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> (started[0] = shadowOf(settle).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The row of the first order that holds the view, laid out as the screen shows it. */
    private static View orderRow(OrderSettleActivity settle, int id) {
        // ListView creates its child rows only during layout. Measuring and laying it out at an
        // exact 1080 by 4000 pixels first gives the rows room to be built before they are
        // searched.
        ListView orders = settle.findViewById(R.id.lv_orders);
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 4000);
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (orders.getChildAt(i).findViewById(id) != null) {
                return orders.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no order row");
    }

    @Test
    public void aCouponCodeThatFitsTakesItsDiscountAndIsUsedByTheOrder() throws Exception {
        ShopTestSupport.freshServer();
        Session session = ShopTestSupport.loginSeededMember();
        // Raising the first cart line to quantity 2 doubles the total. 198.00 is twice the 99.00
        // that the single-piece test below expects.
        ShopData.get().carts.get(session.cartId).items.get(0).quantity = 2;
        OrderSettleActivity settle = Robolectric.buildActivity(OrderSettleActivity.class, settleFromCart()).setup().get();
        TextView payable = settle.findViewById(R.id.tv_amount_payable);
        assertTrue(payable.getText().toString().contains("198.00"));
        // A fresh settle has no coupon chosen, so the row reads 不使用优惠券.
        assertEquals("不使用优惠券", ((TextView) orderRow(settle, R.id.couponCode)).getText().toString());

        orderRow(settle, R.id.ll_couponcode).performClick();
        // The coupon sheet is a PopupWindow, so it is found as the latest popup the shadow
        // application has recorded, not through the activity.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView codes = sheet.getContentView().findViewById(R.id.list_view);
        // The sheet lists two entries, and position 1 is the second. performItemClick with a null
        // view is enough to fire the list's item listener.
        assertEquals(2, codes.getAdapter().getCount());
        codes.performItemClick(null, 1, 1);
        sheet.getContentView().findViewById(R.id.confirm).performClick();
        // The payable drops by the coupon's saving: 198.00 - 10.00 = 188.00.
        ShopTestSupport.waitFor(() -> payable.getText().toString().contains("188.00"));
        assertEquals("满100减10(优惠:¥10.00)", ((TextView) orderRow(settle, R.id.couponCode)).getText().toString());

        // The submit carries the discount into the order. Its payable is 188.00, and the member's
        // first coupon code is marked used on the server.
        settle.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> (started[0] = shadowOf(settle).getNextStartedActivity()) != null);
        OrderInfo order = (OrderInfo) started[0].getSerializableExtra("order_info");
        // compareTo is used because BigDecimal.equals also compares scale, so it would fail 188.0
        // against 188.00.
        assertEquals(0, order.getAmountPayable().compareTo(new java.math.BigDecimal("188.00")));
        assertEquals(Boolean.TRUE, ShopData.get().my.couponCodes.get(0).get("used"));
    }

    @Test
    public void cartSelectionBecomesAnUnpaidOrderThatGoesToOnlinePay() throws Exception {
        ShopTestSupport.freshServer();
        Session session = ShopTestSupport.loginSeededMember();
        Intent settleIntent = settleFromCart();

        // A separate settle screen is built from the returned intent, so the test drives it
        // directly.
        OrderSettleActivity settle = Robolectric.buildActivity(OrderSettleActivity.class, settleIntent).setup().get();
        assertEquals("张工", ((TextView) settle.findViewById(R.id.tv_consignee)).getText().toString());
        assertEquals("北京市北京市朝阳区建国路1号", ((TextView) settle.findViewById(R.id.tv_address)).getText().toString());
        TextView payable = settle.findViewById(R.id.tv_amount_payable);
        // With the selection left as it is, the payable is 99.00.
        assertTrue(payable.getText().toString().contains("99.00"));
        // a cart settle changes no quantity
        assertFalse(orderRow(settle, R.id.plus).isShown());

        // The order's shipping row opens the sheet; 顺丰速运 is recalculated by the server (freight 20.00).
        ListView orders = settle.findViewById(R.id.lv_orders);
        // This is the same layout pass as orderRow. The loop stops at the first row that has a
        // shipping row.
        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 4000);
        View shippingRow = null;
        for (int i = 0; shippingRow == null && i < orders.getChildCount(); i++) {
            shippingRow = orders.getChildAt(i).findViewById(R.id.ll_shipping_method);
        }
        // Position 1 picks the second shipping method. After confirm, the payable becomes 99.00 +
        // 20.00 = 119.00.
        shippingRow.performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) sheet.getContentView().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        sheet.getContentView().findViewById(R.id.confirm).performClick();
        ShopTestSupport.waitFor(() -> payable.getText().toString().contains("119.00"));
        assertTrue(payable.getText().toString().contains("119.00"));

        settle.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> (started[0] = shadowOf(settle).getNextStartedActivity()) != null);

        // An online-paid order goes on to OnlinePayActivity with the OrderInfo as its order_info
        // extra. Its sn then finds the unpaid record in ShopData.
        assertEquals(OnlinePayActivity.class.getName(), started[0].getComponent().getClassName());
        OrderInfo order = (OrderInfo) started[0].getSerializableExtra("order_info");
        Map<String, Object> held = ShopData.get().order(order.getSn());
        assertEquals("unpaid", held.get("paymentStatus"));
        assertEquals(0, order.getAmountPayable().compareTo(new java.math.BigDecimal("119.00")));
        assertEquals("顺丰速运", order.getShippingMethod().getName());
        // The submit also empties the cart on the server and finishes the settle screen.
        assertTrue(ShopData.get().carts.get(session.cartId).items.isEmpty());
        assertTrue(settle.isFinishing());
    }

    @Test
    public void anAddressPickedFromTheBookAndCashOnDeliveryMakeTheOrder() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // A second address for member 1 is made from a copy of the first, with a new id, another
        // street and isDefault false, so the book lists two rows.
        Map<String, Object> office = new HashMap<>(ShopData.get().my.addresses(1).get(0));
        office.put("id", ShopData.get().my.nextId());
        office.put("address", "科技园路8号");
        office.put("isDefault", false);
        ShopData.get().my.addresses(1).add(office);
        OrderSettleActivity settle = Robolectric.buildActivity(OrderSettleActivity.class, settleFromCart()).setup().get();

        // The address row starts AddressListActivity, and the test builds that screen itself from
        // the started intent.
        settle.findViewById(R.id.ll_address).performClick();
        Intent startBook = shadowOf(settle).getNextStartedActivity();
        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class, startBook).setup().get();
        ListView rows = book.findViewById(R.id.address_manage_list);
        ShopTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row 1 is the added address. Clicking its item sets the book's result.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.address_item).performClick();
        // Robolectric does not hand one built activity's result to another, so receiveResult
        // delivers the book's result to the settle screen.
        shadowOf(settle).receiveResult(startBook, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        TextView address = settle.findViewById(R.id.tv_address);
        assertTrue(address.getText().toString().endsWith("科技园路8号"));

        // The payment sheet offers online payment, labelled by the second child of ll_online, and
        // 货到付款. Tapping ll_offline and then confirming sets tv_payment.
        settle.findViewById(R.id.ll_payment).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup online = sheet.getContentView().findViewById(R.id.ll_online);
        assertEquals("在线支付", ((TextView) online.getChildAt(1)).getText().toString());
        assertEquals("货到付款", ((TextView) sheet.getContentView().findViewById(R.id.offline_title)).getText().toString());
        sheet.getContentView().findViewById(R.id.ll_offline).performClick();
        sheet.getContentView().findViewById(R.id.confirm).performClick();
        ShopTestSupport.waitFor(() -> "货到付款".equals(((TextView) settle.findViewById(R.id.tv_payment)).getText().toString()));

        settle.findViewById(R.id.btn_submit).performClick();
        Intent[] started = new Intent[1];
        ShopTestSupport.waitFor(() -> (started[0] = shadowOf(settle).getNextStartedActivity()) != null);
        // With cash on delivery, the submit goes to OrderInfoActivity with an sn extra instead of
        // a pay screen. The record holds paymentMethod offline and the picked street.
        assertEquals(OrderInfoActivity.class.getName(), started[0].getComponent().getClassName());
        Map<String, Object> held = ShopData.get().order(started[0].getStringExtra("sn"));
        assertEquals("offline", held.get("paymentMethod"));
        assertEquals("科技园路8号", ((Map<?, ?>) held.get("receiver")).get("address"));
    }
}

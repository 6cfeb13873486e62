/*
 * Tests the cart tab of MainActivity, opened with the "index" extra set to 3, for a logged-in
 * member whose server cart starts with one item. Each test changes the cart, either in ShopData or
 * through the screen's buttons. It then waits for the screen to show the server's answer and
 * checks both the views and the server's Cart. Several tests edit the seeded item and reopen the
 * activity, so the first load already shows the change. The row helper lays the list out at a
 * fixed size so its rows exist to click and read.
 */
package com.gs.toolmall.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import server.Cart;
import server.ShopData;

/** The cart tab of MainActivity (index 3) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    /**
     * The login returned by loginSeededMember. Its cartId finds the member's cart on the server.
     */
    private Session session;
    /**
     * Replaced by tests that open a new MainActivity after changing the server, so that row() and
     * the assertions read the newer screen.
     */
    private MainActivity activity;

    @Before
    public void openCartTab() throws Exception {
        ShopTestSupport.freshServer();
        session = ShopTestSupport.loginSeededMember();
        // The index extra selects the cart tab.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        TextView settle = activity.findViewById(R.id.settle);
        // "结算(1)" means the seeded cart's single item has loaded and is selected.
        ShopTestSupport.waitFor(() -> settle.isShown() && "结算(1)".equals(settle.getText().toString()));
    }

    private Cart.Item serverItem() {
        // The first item in the member's server cart, which is the item seeded before each test.
        return ShopData.get().carts.get(session.cartId).items.get(0);
    }

    /**
     * Builds an item of one unit with a fresh server id. It belongs to no cart until the caller
     * adds it.
     */
    private static Cart.Item item(long productId) {
        Cart.Item item = new Cart.Item();
        item.id = ShopData.get().nextId();
        item.product = ShopData.get().catalog.products.get(productId);
        item.quantity = 1;
        return item;
    }

    /** The first row of the cart list, laid out as the screen shows it. */
    private View row() {
        ListView list = activity.findViewById(R.id.shop_car_list);
        // A ListView creates its child views only when it is laid out. Without this measure and
        // layout there would be no rows to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children that lack the ll_increase button are skipped, so the first child that has it is
        // the first cart row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ll_increase) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cart row");
    }

    private static String toast() {
        // Reads the view with id text inside the latest toast's custom view. This fails when no
        // toast has been shown, which is why the waits check for a toast first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void plusRaisesTheQuantityOnTheServerAndTheTotal() throws Exception {
        TextView banner = activity.findViewById(R.id.head_text);
        ShopTestSupport.waitFor(() -> banner.isShown() && banner.getText().length() > 0);
        // The banner text comes from the server and must show before the first click.
        assertEquals("全场满99元包邮", banner.getText().toString());
        row().findViewById(R.id.ll_increase).performClick();
        TextView account1 = activity.findViewById(R.id.account1);
        // "198" is two units at 99 each, so the total changes only after the server accepts
        // quantity 2.
        ShopTestSupport.waitFor(() -> "198".equals(account1.getText().toString()));
        assertEquals(2, serverItem().quantity);
        assertEquals("2", ((TextView) row().findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void onACommaDecimalDeviceTheRowPriceAndTheTotalStillSplitAtTheCents() throws Exception {
        // The server item's product and quantity are swapped, then the screen is reopened, so the
        // first load shows a price with cents.
        serverItem().product = ShopData.get().catalog.products.get(7L);
        serverItem().quantity = 2;
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma. The screen must still split each amount
        // at the cents and show them with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
            TextView account1 = activity.findViewById(R.id.account1);
            // Product 7 at quantity 2 totals 39.80. Its integer part "39" goes to account1 and
            // ".80" to account2, and the row price 19.90 splits the same way into "19" and ".90".
            ShopTestSupport.waitFor(() -> "39".equals(account1.getText().toString()));
            assertEquals(".80", ((TextView) activity.findViewById(R.id.account2)).getText().toString());
            View row = row();
            assertEquals("19", ((TextView) row.findViewById(R.id.price)).getText().toString());
            assertEquals(".90", ((TextView) row.findViewById(R.id.price2)).getText().toString());
        } finally {
            // Restored in finally so later tests do not run under the German locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aProductOnAGiftPromotionShowsThePromotionAndItsGifts() throws Exception {
        serverItem().product = ShopData.get().catalog.products.get(2L);
        serverItem().quantity = 2;
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        TextView account1 = activity.findViewById(R.id.account1);
        // Two units of product 2 give "398", which confirms the reopened screen shows the edited
        // item.
        ShopTestSupport.waitFor(() -> "398".equals(account1.getText().toString()));
        View row = row();
        assertEquals("买充电钻送卷尺", ((TextView) row.findViewById(R.id.promotion_name)).getText().toString());
        assertEquals("赠品", ((TextView) row.findViewById(R.id.promotion_mode)).getText().toString());
        assertEquals("精测钢卷尺 3m", ((TextView) row.findViewById(R.id.gift_name)).getText().toString());
        // The gift line shows "X " followed by 2, which matches the item's quantity here.
        assertEquals("X 2", ((TextView) row.findViewById(R.id.gift_quantity)).getText().toString());
    }

    @Test
    public void aGuestSeesTheCartOfItsTokenAndSettlingAsksForALogin() throws Exception {
        // The server is reset again so a guest cart replaces the member login from setUp.
        ShopTestSupport.freshServer();
        // A cart created with no member. Its id and token are what the app stores for a guest.
        Cart guest = ShopData.get().newCart(null);
        Cart.Item item = new Cart.Item();
        item.id = ShopData.get().nextId();
        item.product = ShopData.get().catalog.products.get(7L);
        item.quantity = 3;
        guest.items.add(item);
        // Clearing userInfo drops the seeded login. The stored cartId and cartToken make the app
        // load this cart.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).edit().clear()
                .putLong("cartId", guest.id).putString("cartToken", guest.token).commit();
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        TextView settle = activity.findViewById(R.id.settle);
        ShopTestSupport.waitFor(() -> settle.isShown() && "结算(1)".equals(settle.getText().toString()));
        assertEquals("精测钢卷尺 5m", ((TextView) row().findViewById(R.id.prod_name)).getText().toString());
        assertEquals("3", ((TextView) row().findViewById(R.id.quantity)).getText().toString());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened (the permission request) is not the settle's
        }
        // With no login, settling starts LoginActivity and not an order.
        settle.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsAddedElsewhereShowAndStayThroughLaterQuantityChanges() throws Exception {
        Cart cart = ShopData.get().carts.get(session.cartId);
        // Added on the server before the screen opens, so the first load shows two rows.
        cart.items.add(item(7L));
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        TextView settle = activity.findViewById(R.id.settle);
        ShopTestSupport.waitFor(() -> settle.isShown() && "结算(2)".equals(settle.getText().toString()));
        // Added after the load. The screen sees it only when the next quantity change refreshes
        // the cart from the server.
        cart.items.add(item(4L));
        row().findViewById(R.id.ll_increase).performClick();
        // Three rows after the first plus click show that the refresh picked up the item added
        // directly on the server.
        ShopTestSupport.waitFor(() -> "结算(3)".equals(settle.getText().toString()));
        TextView account1 = activity.findViewById(R.id.account1);
        String total = account1.getText().toString();
        row().findViewById(R.id.ll_increase).performClick();
        // Waiting for the total to change shows the second click was answered. The first row's
        // quantity went from 1 to 2 to 3.
        ShopTestSupport.waitFor(() -> !total.equals(account1.getText().toString()));
        assertEquals("3", ((TextView) row().findViewById(R.id.quantity)).getText().toString());
        // The first row is the seeded item, so its quantity on the server must match the row.
        assertEquals(3, serverItem().quantity);
    }

    @Test
    public void aQuantityTheServerRefusesShowsItsErrorDesc() throws Exception {
        // With stock at 1, the server refuses to raise the seeded item to 2.
        ShopData.get().catalog.products.get(5L).stock = 1;
        row().findViewById(R.id.ll_increase).performClick();
        ShopTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && toast().contains("库存不足"));
        // The toast shows the server's error text unchanged, and the quantity stays at 1.
        assertEquals("铁匠套筒扳手套装 46件 库存不足，仅剩1件", toast());
        assertEquals(1, serverItem().quantity);
    }

    @Test
    public void deletingTheLastItemShowsRecommendations() throws Exception {
        activity.findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation, and the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        View cart = null;
        // The cart tab's view is taken from its CartFragment. If there were several, the last
        // match would win.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                cart = f.getView();
            }
        }
        RecyclerView grid = cart.findViewById(R.id.recycler_view);
        // More than one item shows that the recommendation grid has filled.
        ShopTestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        assertTrue(ShopData.get().carts.get(session.cartId).items.isEmpty());
        assertTrue(cart.findViewById(R.id.shop_car_null).isShown());
    }

    @Test
    public void settlingWithNothingSelectedIsRefused() throws Exception {
        // Clicking the row's select box deselects the only item.
        row().findViewById(R.id.item_select).performClick();
        TextView settle = activity.findViewById(R.id.settle);
        ShopTestSupport.waitFor(() -> "结算(0)".equals(settle.getText().toString()));
        assertFalse(serverItem().selected);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened (the permission request) is not the settle's
        }
        settle.performClick();
        ShopTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请选择商品", toast());
        // A refused settle starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Robolectric tests drive ProductDetailActivity against a ShopData server state that is rebuilt
 * before every test, then check the screen and the server's records. Each test except the
 * unknown-product one opens the screen through open, which waits until the product has loaded.
 * Actions such as favorite, coupon claim, add to cart and buy now are triggered by clicking views.
 * Their outcome is read from the custom toast via toast, from ShopData, or from the intent the
 * activity started. Tests that need a member call loginSeededMember first; the rest act as a
 * guest.
 */
package com.gs.toolmall.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.response.RespOrderBuild;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.order.OrderSettleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import server.Cart;
import server.Member;
import server.ShopData;

/** The product detail (spec, cart, buy now, favorite, coupon, share, H5 pages); a bad member is logged out before buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * Runs before every test so that favorites, coupon codes, carts and member flags changed by
     * one test do not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
    }

    /**
     * Builds the activity through its whole lifecycle with the product id as a long extra, then
     * blocks until currentProduct is set; callers must not read product fields before this
     * returns, because the product arrives asynchronously.
     */
    private static ProductDetailActivity open(long productId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ShopTestSupport.waitFor(() -> activity.currentProduct != null);
        return activity;
    }

    /**
     * Reads a TextView's text by id under the given root, so the same helper serves both the
     * activity window and a dialog's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Member 1 is the one whose flag the bad-member test changes after loginSeededMember, so it
     * must be the member that call signs in.
     */
    private static Member member() {
        return ShopData.get().members.get(1L);
    }

    /**
     * One logged-in pass through the whole screen; the steps share one activity and one server
     * state, so their order matters, and the cart badge of 2 counts whatever the member's cart
     * already held before this add.
     */
    @Test
    public void detailShowsTheProductAndTakesFavoriteCouponCartAndBuyNow() throws Exception {
        ShopTestSupport.loginSeededMember();
        ProductDetailActivity activity = open(1);
        assertEquals("锐工冲击钻 13mm 600W", text(activity.getWindow().getDecorView(), R.id.prod_name));
        assertEquals("259", text(activity.getWindow().getDecorView(), R.id.price));
        assertEquals("工具限时特价", text(activity.getWindow().getDecorView(), R.id.txtPromotionName));
        // Opening the detail as a member records the product in member 1's footprints on the
        // server.
        assertTrue(ShopData.get().my.footprints(1).contains(1L));
        // The description tab is an H5 page in the WebView, addressed by the product id as a query
        // parameter.
        assertEquals("https://www.shop.example/app/product/productdesc.jhtm?productId=1",
                shadowOf((WebView) activity.findViewById(R.id.webview_proddesc)).getLastLoadedUrl());

        // The first tap favorites; the wait is on the activity's product flag because the server
        // reply comes back asynchronously.
        activity.findViewById(R.id.ll_collect).performClick();
        ShopTestSupport.waitFor(() -> Boolean.TRUE.equals(activity.product.getIsFavorited()));
        assertTrue(ShopData.get().my.favorites(1).contains(1L));
        activity.findViewById(R.id.ll_collect).performClick();
        // The second tap toggles the favorite off; waiting on both the server list and the toast
        // text makes sure the removal reached the server and the reply reached the screen before
        // the asserts run.
        ShopTestSupport.waitFor(() -> !ShopData.get().my.favorites(1).contains(1L) && "取消收藏".equals(toast()));
        assertFalse(ShopData.get().my.favorites(1).contains(1L));
        assertEquals("取消收藏", toast());

        // The coupon popup is found as the latest PopupWindow the application shadow recorded.
        activity.showCouponPop();
        PopupWindow coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = coupons.getContentView().findViewById(R.id.list_view);
        // the member holds no code of the product's coupon yet
        ShopData.get().my.couponCodes.removeIf(code -> Long.valueOf(1L).equals(code.get("couponId")));
        // held is counted after the removal above, so a successful claim must raise it by exactly
        // one.
        int held = ShopData.get().my.couponCodes.size();
        // Builds a fresh row view for position 0 through the adapter and passes it with position 0
        // to performItemClick, which hands it to the list's item click listener.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShopTestSupport.waitFor(() -> "领取成功".equals(toast()));
        assertEquals(held + 1, ShopData.get().my.couponCodes.size());
        // Claiming the same row a second time is refused by the server, and only the refusal toast
        // is awaited.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShopTestSupport.waitFor(() -> "您已领取过该优惠券".equals(toast()));
        coupons.dismiss();

        // No spec dialog is handled here, so product 1 is expected to be added straight away,
        // unlike product 7 in the next test.
        activity.findViewById(R.id.add_to_cart).performClick();
        ShopTestSupport.waitFor(() -> "成功加入购物车".equals(toast()));
        // The cart is looked up by the session's cartId, and the newest line is taken as the last
        // in items.
        Cart cart = ShopData.get().carts.get(Session.getInstance().cartId);
        assertEquals(1L, cart.items.get(cart.items.size() - 1).product.id);
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.good_detail_shopping_cart_num));

        // Buy now starts the settle screen only after the server has built the order, so the wait
        // is on the next started activity rather than on a toast.
        activity.findViewById(R.id.buy_now).performClick();
        ShopTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent settle = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSettleActivity.class.getName(), settle.getComponent().getClassName());
        assertTrue(settle.getBooleanExtra("orderShowNumber", false));
        // The order build travels as a Serializable extra; the payable 259.00 is the single item's
        // shown price of 259 at quantity one, written with two decimals.
        RespOrderBuild build = (RespOrderBuild) settle.getSerializableExtra("orderBuild");
        assertEquals("锐工冲击钻 13mm 600W", build.getAppOrderInfos().get(0).appOrderItems.get(0).name);
        assertEquals("259.00", build.getAmountPayable().toPlainString());
    }

    /**
     * Product 7 needs a spec choice, so add to cart opens a dialog instead of calling the server
     * at once.
     */
    @Test
    public void specDialogPicksTheOtherVariantAndQuantityForTheCart() throws Exception {
        ProductDetailActivity activity = open(7);
        assertTrue(activity.needSpec);
        activity.findViewById(R.id.add_to_cart).performClick();
        // The dialog is read from ShadowDialog's latest dialog, and its quantity starts at 1.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("1", text(dialog, R.id.number));
        ViewGroup flow = dialog.findViewById(R.id.flow);
        assertEquals(2, flow.getChildCount());
        // The flow holds two spec chips; tapping the second switches the variant, and idling the
        // main looper lets the posted UI updates run before plus is tapped.
        flow.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.plus).performClick();
        assertEquals("2", text(dialog, R.id.number));
        dialog.findViewById(R.id.confirm).performClick();
        ShopTestSupport.waitFor(() -> "成功加入购物车".equals(toast()));
        // The cart's first line holds product 9, the variant behind the second chip, at the
        // quantity of 2 set by plus.
        Cart.Item item = ShopData.get().carts.get(Session.getInstance().cartId).items.get(0);
        assertEquals(9L, item.product.id);
        assertEquals(2, item.quantity);
    }

    @Test
    public void shareTermsAndGallery() throws Exception {
        // Product 5 is used for share, terms and gallery.
        ProductDetailActivity activity = open(5);
        activity.findViewById(R.id.ll_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Copy link places the product's web page URL, built from its id (5 gives
        // /product/5.html), on the clipboard.
        share.getContentView().findViewById(R.id.share_url).performClick();
        ShopTestSupport.waitFor(() -> "复制链接成功".equals(toast()));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.shop.example/product/5.html", clipboard.getText().toString());

        // Only the popup being shown is checked for the terms; its content is not.
        activity.findViewById(R.id.ll_term).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ((ViewGroup) activity.findViewById(R.id.view_pager_image)).getChildAt(0).performClick();
        // Tapping the first pager image starts ProductPagesActivity; built from that intent, the
        // gallery shows /1 as its page count.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductPagesActivity.class.getName(), gallery.getComponent().getClassName());
        ProductPagesActivity pages = Robolectric.buildActivity(ProductPagesActivity.class, gallery).setup().get();
        assertEquals("/1", text(pages.getWindow().getDecorView(), R.id.page_count));
    }

    @Test
    public void onlineServiceOnAProductTheServerDoesNotKnowDoesNothing() throws Exception {
        // Id 999 is not in the catalog, so loading ends with the not-found toast and
        // currentProduct is never set; open cannot be used because it would wait forever.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", 999L);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ShopTestSupport.waitFor(() -> "商品不存在".equals(toast()));
        assertEquals("商品不存在", toast());

        // With no product loaded, online service must neither finish the screen nor start another
        // one.
        activity.findViewById(R.id.ll_onlineserve).performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favoriteAsAGuestAsksForALogin() throws Exception {
        // No login here, so favoriting starts LoginActivity instead of calling the server.
        ProductDetailActivity activity = open(1);
        activity.findViewById(R.id.ll_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberTheServerFlagsAsBadIsLoggedOutBeforeBuyNow() throws Exception {
        ShopTestSupport.loginSeededMember();
        ProductDetailActivity activity = open(1);
        // The member is disabled only after the page has loaded, so it is the buy-now request that
        // meets the server's check.
        member().disabled = true;
        activity.findViewById(R.id.buy_now).performClick();
        // On the disabled-account reply the activity finishes, the session uid is reset to -1 and
        // MainActivity starts with relogin set to true.
        ShopTestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("此账号已被禁用", toast());
        assertEquals(-1L, (long) Session.getInstance().uid);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("relogin", false));
    }

    /** The text of the latest toast (ToastFactory shows its own view and reuses the toast). */
    private static String toast() {
        // Returns null when no toast has appeared yet in this test, which the wait conditions
        // treat as not done.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}

/*
 * Drives the home tab of MainActivity against a server reset for each test, and checks what the
 * page shows, what it stores and where its taps lead. The first test compares the loaded page with
 * the server's home cells, watches the flash-sale countdown and the banner roll, reads back the
 * greenDAO rows the page writes, and follows a brand tap and a shortcut tap. The other tests cover
 * the member view (unread dot, no register shortcut), a second start that shows the cached page
 * until the server's reply replaces it, and scanned results routed through scan and toast. Each
 * check on loaded content follows a waitFor.
 */
package com.gs.toolmall.view.homenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.config.SharePreferencesDefault;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.third.roolviewpager.RollPagerView;
import com.gs.toolmall.model.HomeCategoryDao;
import com.gs.toolmall.model.HomeCellNewDao;
import com.gs.toolmall.view.brand.BrandsSubActivity;
import com.gs.toolmall.view.category.CategoryDetailActivity;
import com.gs.toolmall.view.login.LoginActivity;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.zxing.ZxingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.ShopData;

/** The home page, tab 0 of MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    @Test
    public void homeShowsTheServersPageCachesItAndRoutesItsCells() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity activity = HomeTab.tab(0);
        ViewGroup shortcuts = activity.findViewById(R.id.ll_shortcut1);
        // The shortcut row fills only after the asynchronous home request returns, so every later
        // check on the page depends on this wait.
        ShopTestSupport.waitFor(() -> shortcuts.getChildCount() > 0);

        Map<String, List<Map<String, Object>>> cells = ShopData.get().catalog.homeCells();
        // A guest also gets the register shortcut.
        assertEquals(cells.get("shortLinks").size() + 1, shortcuts.getChildCount());
        assertEquals("电动工具", ((TextView) shortcuts.getChildAt(0).findViewById(R.id.title)).getText().toString());
        ViewFlipper headlines = activity.findViewById(R.id.marquee_view);
        assertEquals(cells.get("topMsgs").get(0).get("context"),
                ((TextView) headlines.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        assertEquals(cells.get("hotActivity").get(5).get("title"), ((TextView) activity.findViewById(R.id.hot6_title)).getText().toString());
        RecyclerView today = activity.findViewById(R.id.today_recycler_view);
        // These counts are fixed expectations for the page the server returns right after
        // freshServer.
        assertEquals(2, today.getAdapter().getItemCount());
        RecyclerView floors = activity.findViewById(R.id.cateRecyclerView);
        assertEquals(3, floors.getAdapter().getItemCount());
        // Checked as not VISIBLE rather than GONE, so either INVISIBLE or GONE passes.
        assertTrue(activity.findViewById(R.id.ll_net_fail).getVisibility() != View.VISIBLE);
        // Today's flash sale (newIndex/secondList) counts down to its end.
        TextView tip = activity.findViewById(R.id.stopwatch_tip);
        ShopTestSupport.waitFor(() -> tip.getText().length() > 0);
        assertEquals("结束", tip.getText().toString());
        // The reload paused the banner; the new page rolls it again. The search bar takes the free width.
        ViewPager banner = ((RollPagerView) activity.findViewById(R.id.loop_view_pager)).getViewPager();
        int page = banner.getCurrentItem();
        // idleFor advances the main looper's clock by 3000 ms and runs the banner's delayed roll,
        // so the current page must differ from the one read before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(banner.getCurrentItem() != page);
        assertTrue(activity.findViewById(R.id.action_bar_search).getWidth() > 0);

        // The page is written to the greenDAO store for the next start.
        HomeCellNewDao dao = DaoManager.getInstance(activity).getDaoSession().getHomeCellNewDao();
        // The store is written after the page is shown, so the test waits until both ad rows exist
        // before it counts the banner rows, which must equal the server's topAdvs.
        ShopTestSupport.waitFor(() -> dao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("ad")).count() == 2);
        assertEquals(cells.get("topAdvs").size(),
                dao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("banner")).count());

        // A brand opens its zone; the 电动工具 shortcut opens category 1's sub-categories (an int extra).
        ViewGroup brands = activity.findViewById(R.id.ll_shortcut2);
        // Child 1 of the brand row is expected to carry brandId 2 as a long extra. The category
        // shortcut below carries its id as an int, so it is read with getIntExtra; getLongExtra
        // would return the default 0.
        Intent brand = HomeTab.tap(activity, brands.getChildAt(1));
        assertEquals(BrandsSubActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(2L, brand.getLongExtra("brandId", 0));
        Intent category = HomeTab.tap(activity, shortcuts.getChildAt(0));
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("categoryId", 0));
    }

    @Test
    public void memberSeesTheUnreadMessageDotAndNoRegisterShortcut() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // An unread message for member 1, the seeded member logged in above, is what makes the
        // server report new messages.
        Map<String, Object> message = new java.util.HashMap<>();
        message.put("memberId", 1L);
        message.put("read", false);
        ShopData.get().messages.add(message);
        // The message centre was last opened on this version: only the server's flag lights the dot.
        SharePreferencesDefault.putLastCheckMsg(RuntimeEnvironment.getApplication(), Integer.MAX_VALUE);
        MainActivity activity = HomeTab.tab(0);
        ViewGroup shortcuts = activity.findViewById(R.id.ll_shortcut1);
        View dot = activity.findViewById(R.id.new_msg_dot);
        // The dot appears only after the server answers, so the wait covers both the shortcuts and
        // the dot.
        ShopTestSupport.waitFor(() -> shortcuts.getChildCount() > 0 && dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // A short idle lets layout run, so getGlobalVisibleRect reports whether the dot is
        // actually on screen and not only marked VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dot.getGlobalVisibleRect(new Rect()));
        // For a member the row holds exactly the server's shortLinks, one fewer than the guest row
        // in the first test.
        assertEquals(ShopData.get().catalog.homeCells().get("shortLinks").size(), shortcuts.getChildCount());
    }

    @Test
    public void theNextStartShowsTheCachedPageUntilTheServerAnswers() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity first = HomeTab.open();
        HomeCategoryDao floors = DaoManager.getInstance(first).getDaoSession().getHomeCategoryDao();
        // HomeTab.open waits only for the shortcuts; the floor rows reach the cache later, so the
        // test waits for all 3 before the second start.
        ShopTestSupport.waitFor(() -> floors.count() == 3);
        List<Map<String, Object>> shortLinks = ShopData.get().catalog.homeCells().get("shortLinks");
        // The cached page was built for a guest: shortLinks plus the register shortcut. Removing
        // the first link afterwards makes the server's next answer differ from the cache. For
        // example, with 8 links the cache holds 9 shortcuts and the reloaded row holds 7 + 1 = 8,
        // which is cached - 1.
        int cached = shortLinks.size() + 1;
        shortLinks.remove(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("index", 0);
        // Only create and start run here, not resume, so the row comes from the cache; the test
        // expects the server request to be made on resume.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class, intent).create().start();
        ViewGroup shortcuts = next.get().findViewById(R.id.ll_shortcut1);
        assertEquals(cached, shortcuts.getChildCount());
        assertEquals("电动工具", ((TextView) shortcuts.getChildAt(0).findViewById(R.id.title)).getText().toString());
        next.resume();
        ShopTestSupport.waitFor(() -> shortcuts.getChildCount() == cached - 1);
        // After the removal, the server's new first link heads the row in place of the cached
        // first shortcut.
        assertEquals(shortLinks.get(0).get("title"), ((TextView) shortcuts.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /**
     * Taps the scan icon and checks that it starts the ZXing scanner for a result. It then
     * delivers RESULT_OK with result_type 1 and the given text, as if the scanner had read it, and
     * returns what the app started in reply, or null if it started nothing.
     */
    private static Intent scan(MainActivity activity, String code) {
        // Running the queued main-looper work first lets the page finish its pending work before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.icon_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZxingActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The scanner launch is also on the plain started list; draining that list means the
        // return value holds only what the result handling starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the scanner itself
        }
        Intent result = new Intent();
        result.putExtra("result_type", 1);
        result.putExtra("result_string", code);
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the text field of the last toast's custom view; unlike LoginActivityTest.toast, this
     * throws if no toast has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void scannedCodesOpenTheirProductOrLoginOrTellWhatIsWrong() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity activity = HomeTab.open();
        // A product page link whose path ends in the id opens that product, with productId 3 as a
        // long extra.
        Intent product = scan(activity, "https://www.shop.example/app/product/3.jhtm");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3L, product.getLongExtra("productId", 0));

        // Text that is neither a product link nor a coupon code starts nothing and shows the
        // parse-error toast.
        assertNull(scan(activity, "hello"));
        assertEquals("解析出错", toast());
        // The coupon prefix with nothing after the colon is refused with its own toast, even for a
        // guest, so the code is checked before login is.
        assertNull(scan(activity, "couponExchangeByCode:"));
        assertEquals("兑换码错误", toast());
        // A guest logs in before a coupon code is exchanged.
        Intent login = scan(activity, "couponExchangeByCode:TOOL2026");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}

/*
 * Adds the older home fragment to a MainActivity opened on tab 0 and checks it against the
 * server's home cells. The first test checks the sixth hot cell's title and product link, then
 * opens the all-categories and recommend pages from the fragment's titles and counts their rows.
 * The second test taps a hot cell before the data has loaded and expects no activity to start,
 * both right away and after the page fills. Each test resets the server first, and each check on
 * loaded content follows a waitFor.
 */
package com.gs.toolmall.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.homenew.HomeTab;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.ShopData;

/** The old home page (nothing in the app creates it; MainActivity hosts it here) and its all-categories and recommend pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void oldHomeShowsTheServersPageAndItsSixthHotCellOpensItsProduct() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity activity = HomeTab.tab(0);
        HomeFragment fragment = new HomeFragment();
        // commitNow runs the transaction synchronously, so getView() is already non-null on the
        // following lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<Map<String, Object>> hot = ShopData.get().catalog.homeCells().get("hotActivity");
        TextView hot6 = fragment.getView().findViewById(R.id.hot6_title);
        ShopTestSupport.waitFor(() -> hot6.getText().length() > 0);
        // Index 5 is the sixth hot cell; this page shows its conesc field, whereas the new home
        // page shows the title field in the same view.
        assertEquals(hot.get(5).get("conesc"), hot6.getText().toString());
        RecyclerView all = fragment.getView().findViewById(R.id.all_recycler_view);
        // This count is asserted without a wait because the hot title was already awaited above,
        // and the category list comes from the same load.
        assertEquals(3, all.getAdapter().getItemCount());

        Intent product = HomeTab.tap(activity, fragment.getView().findViewById(R.id.home_hot6));
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The cell data stores refId as a string, but the product intent carries it as a long
        // extra, so the expected value is parsed first.
        assertEquals(Long.parseLong((String) hot.get(5).get("refId")), product.getLongExtra("productId", 0));

        Intent categories = HomeTab.tap(activity, fragment.getView().findViewById(R.id.all_title));
        assertEquals(HomeCategoryActivity.class.getName(), categories.getComponent().getClassName());
        HomeCategoryActivity page = Robolectric.buildActivity(HomeCategoryActivity.class, categories).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        ShopTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        Intent recommend = HomeTab.tap(activity, fragment.getView().findViewById(R.id.recommend_title));
        assertEquals(HomeRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        HomeRecommendActivity more = Robolectric.buildActivity(HomeRecommendActivity.class, recommend).setup().get();
        RecyclerView cells = more.findViewById(R.id.recycler_view);
        int count = ShopData.get().catalog.homeCells().get("catMemberRecod").size();
        ShopTestSupport.waitFor(() -> cells.getAdapter() != null && cells.getAdapter().getItemCount() == count);
        assertEquals(count, cells.getAdapter().getItemCount());
    }

    @Test
    public void aHotCellTappedBeforeTheHomeDataArrivesStartsNothing() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity activity = HomeTab.tab(0);
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Drains every start already queued by the activity's setup, so the assertion after the
        // click sees only what the click itself started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened (the permission request) is not the tap's
        }
        fragment.getView().findViewById(R.id.home_hot1).performClick();
        // Before the home data arrives, the hot cell has no target, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView hot6 = fragment.getView().findViewById(R.id.hot6_title);
        ShopTestSupport.waitFor(() -> hot6.getText().length() > 0);
        // Once the title is filled the data has arrived, and the earlier click has still not
        // started anything late.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Robolectric tests start ProductListActivity with one of three extras (a category id, a search
 * text or a promotion id) and check the rows its recycler view shows as the server's results
 * arrive. names lays the list out by hand so its rows exist as child views to read. The waits poll
 * it because every load, filter and sort is answered asynchronously. pickFilter finds a filter
 * option by its label in the attribute panel and taps it; tapping a picked option again unpicks
 * it. setUp rebuilds the server state before each test.
 */
package com.gs.toolmall.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.model.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopData;

/** The product list by category or keyword, its filters, sort, grid/list, recommendations and add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
    }

    /**
     * Puts the extra as a long when value is a Long and as a String otherwise; any other type
     * fails the cast.
     */
    private static ProductListActivity start(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        if (value instanceof Long) {
            intent.putExtra(extra, (Long) value);
        } else {
            intent.putExtra(extra, (String) value);
        }
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    /** The names the product list shows, top to bottom. */
    private static List<String> names(ProductListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is not laid out by a window in the test, so it is measured at 1080 pixels wide
        // with unbounded height and laid out to that measured height, which turns the adapter's
        // items into child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    /** Taps the filter option with this label in the attribute panel. */
    private static void pickFilter(ProductListActivity activity, String option) {
        // Scans every row of the panel, building each row's flow fresh through getView, and clicks
        // the first option whose text equals the label.
        ListView panel = activity.findViewById(R.id.list_view);
        for (int row = 0; row < panel.getAdapter().getCount(); row++) {
            ViewGroup flow = panel.getAdapter().getView(row, null, panel).findViewById(R.id.flow);
            for (int i = 0; i < flow.getChildCount(); i++) {
                if (option.equals(((TextView) flow.getChildAt(i)).getText().toString())) {
                    flow.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // A label found in no row fails the test here rather than as a timeout in a later wait.
        throw new AssertionError("no filter option " + option);
    }

    @Test
    public void categoryListFiltersByBrandSortsByPriceAndAddsToTheGuestCart() throws Exception {
        // Category 1 holds three products, the impact drill first in the default order.
        ProductListActivity activity = start("productListCategoryId", 1L);
        ShopTestSupport.waitFor(() -> names(activity).size() == 3);
        assertEquals("锐工冲击钻 13mm 600W", names(activity).get(0));
        // one page only: the recommendations follow the list
        RecyclerView rec = activity.findViewById(R.id.recycler_view_rec);
        // Waits until at least one recommendation has loaded before checking that the
        // recommendation list is visible.
        ShopTestSupport.waitFor(() -> rec.getAdapter().getItemCount() > 0);
        assertTrue(rec.isShown());

        // Picking the brand narrows the category from three products to two.
        pickFilter(activity, "锐工");
        ShopTestSupport.waitFor(() -> names(activity).size() == 2);
        // Sorting by price, lowest first, puts the 12V cordless drill ahead of the impact drill.
        activity.findViewById(R.id.ll_sort_price_low).performClick();
        ShopTestSupport.waitFor(() -> names(activity).get(0).startsWith("锐工锂电充电钻"));
        assertEquals(Arrays.asList("锐工锂电充电钻 12V", "锐工冲击钻 13mm 600W"), names(activity));

        // show_style switches between grid and list; the item count stays 2 across the switch, and
        // the second tap restores the first layout.
        activity.findViewById(R.id.show_style).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        activity.findViewById(R.id.show_style).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Called only to lay the list out, so that row 0 exists as a child before its cart icon is
        // clicked.
        names(activity);
        list.getChildAt(0).findViewById(R.id.img_cart).performClick();
        // A guest has no cart before the first add, so the wait is for the session to get a
        // positive cartId.
        ShopTestSupport.waitFor(() -> Session.getInstance().cartId != null && Session.getInstance().cartId > 0);
        assertEquals("成功加入购物车", toast());
        // After the price sort, row 0 is product 2, and the guest cart's first line holds it.
        assertEquals(2L, ShopData.get().carts.get(Session.getInstance().cartId).items.get(0).product.id);

        // tapping the chosen brand again unpicks it: the whole category is back
        pickFilter(activity, "锐工");
        ShopTestSupport.waitFor(() -> names(activity).size() == 3);
        assertEquals(3, names(activity).size());
    }

    @Test
    public void keywordSearchOffersTheHitsBrandsAndKeepsTheKeyword() throws Exception {
        // The keyword returns two hits, and the brand filter offered is built from those hits.
        ProductListActivity activity = start("searchText", "扳手");
        ShopTestSupport.waitFor(() -> names(activity).size() == 2);
        pickFilter(activity, "铁匠");
        ShopTestSupport.waitFor(() -> names(activity).size() == 1);
        assertEquals("铁匠套筒扳手套装 46件", names(activity).get(0));
        // Although no member is logged in, the keyword is stored in the server's search history.
        assertTrue(ShopData.get().searchHistories.values().iterator().next().contains("扳手"));
    }

    @Test
    public void promotionListShowsThePromotionAndItsProducts() throws Exception {
        // Promotion 1 lists two products and shows its title and description block above them.
        ProductListActivity activity = start("productListpromotionId", 1L);
        ShopTestSupport.waitFor(() -> names(activity).size() == 2);
        assertEquals("工具限时特价", ((TextView) activity.findViewById(R.id.promotion_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.promotion_title).isShown());
        assertTrue(activity.findViewById(R.id.ll_promotion_desc).isShown());
    }

    @Test
    public void addingASoldOutProductShowsTheServersReason() throws Exception {
        // Category 3 contains a sold-out product; its row is found by name so the test does not
        // depend on the list order.
        ProductListActivity activity = start("productListCategoryId", 3L);
        ShopTestSupport.waitFor(() -> names(activity).size() == 3);
        int soldOut = names(activity).indexOf("精测激光水平仪 2线");
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(soldOut).findViewById(R.id.img_cart).performClick();
        // Any toast ends the wait, and its text must be the product name followed directly by the
        // server's out-of-stock message.
        ShopTestSupport.waitFor(() -> toast() != null);
        assertEquals("精测激光水平仪 2线库存不足", toast());
    }

    /** The text of the latest toast (ToastFactory shows its own view and reuses the toast). */
    private static String toast() {
        // Null until the first toast, so a wait on toast() != null keeps polling.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}

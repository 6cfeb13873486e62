/*
 * Follows the brands shortcut from home into the brand list, narrows the list with a category tab,
 * then opens one brand's zone. The list screen shows every brand at first, then only the brands
 * with products in the chosen category. The zone screen shows the brand's name, a dialog with its
 * brief, its category tabs and the products of the selected tab. Expected counts and texts come
 * from ShopData's seeded catalog.
 */
package com.gs.toolmall.view.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.homenew.HomeTab;
import com.gs.toolmall.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ShopData;

/** All brands (home shortcut), by category, → a brand's zone with its categories and products. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest {

    @Test
    public void brandsByCategoryLeadToABrandsZone() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity home = HomeTab.open();
        // Child 2 of ll_shortcut1 is the third shortcut.
        Intent start = HomeTab.tap(home, ((ViewGroup) home.findViewById(R.id.ll_shortcut1)).getChildAt(2));
        assertEquals(BrandsListActivity.class.getName(), start.getComponent().getClassName());

        BrandsListActivity list = Robolectric.buildActivity(BrandsListActivity.class, start).setup().get();
        // The screen shows its own header and no title bar above it.
        assertNull(list.getActionBar());
        TabLayout tabs = list.findViewById(R.id.tabs);
        // The tabs come from the server, so their count is awaited before any tab is read. Index 2
        // is the third tab, and the comment below names 全部 as the starting one.
        ShopTestSupport.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("手动工具", tabs.getTabAt(2).getText().toString());
        // The grid is looked up on every poll, because it may not exist yet when the tabs first
        // appear.
        ShopTestSupport.waitFor(() -> {
            RecyclerView grid = list.findViewById(R.id.recycler_view);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == ShopData.get().catalog.brands.size();
        });

        // 手动工具 holds products of 恒力 and 铁匠 only.
        tabs.getTabAt(2).select();
        ShopTestSupport.waitFor(() -> {
            RecyclerView grid = list.findViewById(R.id.recycler_view);
            // Two items, for the two brands named in the comment above.
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2;
        });
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Laid out now so the grid has children for the tap further down, which still uses this
        // first activity.
        HomeTab.layOut(grid);
        // Opened again, the list starts at 全部 with all brands.
        BrandsListActivity again = Robolectric.buildActivity(BrandsListActivity.class, start).setup().get();
        // A second activity built from the same intent shows that the selected tab does not carry
        // over to a new screen.
        ShopTestSupport.waitFor(() -> {
            RecyclerView all = again.findViewById(R.id.recycler_view);
            return all != null && all.getAdapter() != null && all.getAdapter().getItemCount() == ShopData.get().catalog.brands.size();
        });
        assertEquals(ShopData.get().catalog.brands.size(), ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Child 1 of the filtered grid is the second brand. The zone intent carries its id as
        // brandId, here 4.
        Intent zone = HomeTab.tap(list, grid.getChildAt(1));
        assertEquals(BrandsSubActivity.class.getName(), zone.getComponent().getClassName());
        assertEquals(4L, zone.getLongExtra("brandId", 0));

        // 铁匠's zone: its categories (扳手, 螺丝刀) and the products of the first.
        BrandsSubActivity brand = Robolectric.buildActivity(BrandsSubActivity.class, zone).setup().get();
        TabLayout cats = brand.findViewById(R.id.tabs);
        RecyclerView products = brand.findViewById(R.id.recycler_view);
        // Two category tabs, and one product for the first tab.
        ShopTestSupport.waitFor(() -> cats.getTabCount() == 2 && products.getAdapter().getItemCount() == 1);
        assertEquals("铁匠", ((TextView) brand.findViewById(R.id.title)).getText().toString());
        assertEquals("螺丝刀", cats.getTabAt(1).getText().toString());
        brand.findViewById(R.id.logo).performClick();
        // The logo opens a dialog whose brief text must equal brand 4's brief on the server.
        assertEquals(ShopData.get().catalog.brands.get(4L).brief,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.brief)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        cats.getTabAt(1).select();
        String screwdrivers = ShopData.get().catalog.products.get(6L).name;
        // Layout runs inside the wait because the rows are rebuilt when the new tab's products
        // arrive. A single child holding product 6's name means the second tab's list has replaced
        // the first.
        ShopTestSupport.waitFor(() -> {
            HomeTab.layOut(products);
            return products.getChildCount() == 1
                    && screwdrivers.equals(((TextView) products.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        });
        assertEquals(screwdrivers, ((TextView) products.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
    }
}

/*
 * Walks the category tab from the top-level list to a category's detail screen, which lists each
 * sub-category with its leaf labels. It then checks the product list that a leaf label opens. A
 * second test adds a childless sub-category on the server. It checks that reusing a row view for
 * that category clears the labels the earlier row held.
 */
package com.gs.toolmall.view.category;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.homenew.HomeTab;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.product.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Catalog;
import server.ShopData;

/** The category tab → a category's sub-categories → the product list of one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void categoryTreeLeadsToTheProductListOfALeaf() throws Exception {
        ShopTestSupport.freshServer();
        // Tab 1 of the main screen is the category tab.
        MainActivity activity = HomeTab.tab(1);
        RecyclerView roots = activity.findViewById(R.id.recycler_view);
        // There are three top-level categories. The second one is opened below, and its children
        // are compared against category 2 on the server.
        ShopTestSupport.waitFor(() -> roots.getAdapter().getItemCount() == 3);
        HomeTab.layOut(roots);
        View second = roots.getChildAt(1);
        assertEquals("手动工具", ((TextView) second.findViewById(R.id.itemTitle)).getText().toString());
        Intent detail = HomeTab.tap(activity, second);
        assertEquals(CategoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        CategoryDetailActivity sub = Robolectric.buildActivity(CategoryDetailActivity.class, detail).setup().get();
        ListView list = sub.findViewById(R.id.list_view);
        ShopTestSupport.waitFor(() -> list.getAdapter() != null);
        Catalog.Category parent = ShopData.get().catalog.categories.get(2L);
        // One row for each direct child of category 2.
        assertEquals(parent.children.size(), list.getAdapter().getCount());
        // getView is called on the adapter directly, so the row can be checked without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("扳手", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ViewGroup leaves = row.findViewById(R.id.flow);
        // Each row's flow holds one label per child of that sub-category. The second label opens
        // category 212.
        assertEquals("套筒扳手", ((TextView) leaves.getChildAt(1)).getText().toString());
        Intent products = HomeTab.tap(sub, leaves.getChildAt(1));
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(212L, products.getLongExtra("productListCategoryId", -1));
    }

    @Test
    public void aRecycledRowOfACategoryWithoutChildrenShowsNoLabels() throws Exception {
        ShopTestSupport.freshServer();
        Catalog.Category parent = ShopData.get().catalog.categories.get(2L);
        Catalog.Category hammers = new Catalog.Category();
        // Added as a third child of category 2 with no children of its own, so its row should show
        // no labels.
        hammers.id = 23;
        hammers.name = "锤子";
        hammers.parent = parent;
        parent.children.add(hammers);
        ShopData.get().catalog.categories.put(hammers.id, hammers);
        CategoryDetailActivity sub = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent().putExtra("categoryId", 2)).setup().get();
        ListView list = sub.findViewById(R.id.list_view);
        ShopTestSupport.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 starts with two labels.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.flow)).getChildCount());
        // Passing row back as convertView makes the adapter reuse it for position 2, the new
        // category. Its labels must be cleared and not kept from row 0.
        row = list.getAdapter().getView(2, row, list);
        assertEquals("锤子", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.flow)).getChildCount());
    }
}

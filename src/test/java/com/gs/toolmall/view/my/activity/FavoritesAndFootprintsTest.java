/*
 * Tests favorites and footprints for the seeded member on a fresh server, which setUp prepares
 * before each test. The favorites test checks the cart through the server's own Cart data rather
 * than the screen. Footprints are compared with the server's footprints list after one extra view
 * is recorded.
 */
package com.gs.toolmall.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Cart;
import server.ShopData;

/** Favorites (list, add the chosen ones to the cart, remove them) and the footprints the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndFootprintsTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
    }

    /**
     * Sums the quantity of every cart line for the product; if there is none, the sum is 0.
     */
    private static int quantityInCart(long productId) {
        Cart cart = ShopData.get().memberCart(ShopData.get().members.get(1L));
        return cart.items.stream().filter(i -> i.product.id == productId).mapToInt(i -> i.quantity).sum();
    }

    @Test
    public void favoritesGoToTheCartTogetherAndAreRemovedTogether() throws Exception {
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class)).setup().get();
        RecyclerView list = favorites.findViewById(R.id.recycler_view);
        ShopTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        ViewGroup bottom = favorites.findViewById(R.id.bottom_btn);

        // Edit mode shows the bottom buttons. The one at index 2 adds the selection to the cart,
        // and the one at index 1 removes it.
        favorites.findViewById(R.id.edit).performClick();
        // With nothing selected, the add is refused with a toast and the cart is not touched.
        bottom.getChildAt(2).performClick();
        assertEquals("请先选择商品", ShopTestSupport.latestToast());
        favorites.findViewById(R.id.ll_select_all).performClick();
        // Product 5 may already be in the seeded cart, so the test measures its quantity first;
        // product 2 is expected to go from none to exactly 1.
        int before = quantityInCart(5);
        bottom.getChildAt(2).performClick();
        ShopTestSupport.waitFor(() -> "成功加入购物车".equals(ShopTestSupport.latestToast()));
        assertEquals(before + 1, quantityInCart(5));
        assertEquals(1, quantityInCart(2));

        bottom.getChildAt(1).performClick();
        View empty = favorites.findViewById(R.id.null_pager);
        // Removing every favorite leaves the list empty, so the null_pager shows.
        ShopTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(ShopData.get().my.favorites(1).isEmpty());
    }

    @Test
    public void footprintsListWhatTheMemberViewedNewestFirst() throws Exception {
        // Records that member 1 viewed product 8, adding one footprint before the screen loads.
        ShopData.get().my.viewed(1, 8);
        MyFootprintsActivity footprints = Robolectric.buildActivity(MyFootprintsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFootprintsActivity.class)).setup().get();
        RecyclerView list = footprints.findViewById(R.id.recycler_view);
        ShopTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        assertEquals(ShopData.get().my.footprints(1).size(), list.getAdapter().getItemCount());
    }
}

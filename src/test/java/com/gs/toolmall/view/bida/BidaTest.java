/*
 * Checks the recommendation screen that the fourth home shortcut opens. Its list fills from the
 * "catMemberRecod" home cells, and the same cells are cached in the local database under DbType
 * "maogong". Tapping a row opens that product's detail. Expected counts and values are read
 * straight from ShopData, so they follow the seeded catalog.
 */
package com.gs.toolmall.view.bida;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.model.HomeCellNewDao;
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

/** 猫工推荐, reached from the home shortcut (toAppToolMallRDVC), → a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class BidaTest {

    @Test
    public void recommendationsShowCacheAndOpenTheirProduct() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity home = HomeTab.open();
        // Child 3 of ll_shortcut1 is the fourth shortcut. HomeTab.tap returns the Intent that its
        // click started.
        Intent start = HomeTab.tap(home, ((android.view.ViewGroup) home.findViewById(R.id.ll_shortcut1)).getChildAt(3));
        assertEquals(BidaActivity.class.getName(), start.getComponent().getClassName());

        BidaActivity activity = Robolectric.buildActivity(BidaActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<Map<String, Object>> cells = ShopData.get().catalog.homeCells().get("catMemberRecod");
        ShopTestSupport.waitFor(() -> list.getAdapter().getItemCount() == cells.size());
        // One cached row per cell shows that the list was also written to the local database.
        assertEquals(cells.size(), DaoManager.getInstance(activity).getDaoSession().getHomeCellNewDao()
                .queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("maogong")).count());

        // Laid out so the RecyclerView has child views to read and tap.
        HomeTab.layOut(list);
        View first = list.getChildAt(0);
        assertEquals(cells.get(0).get("conesc"), ((TextView) first.findViewById(R.id.title)).getText().toString());
        Intent detail = HomeTab.tap(activity, first);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The server holds refId as a String, while the detail intent carries it as a long extra.
        assertEquals(Long.parseLong((String) cells.get(0).get("refId")), detail.getLongExtra("productId", 0));
    }
}

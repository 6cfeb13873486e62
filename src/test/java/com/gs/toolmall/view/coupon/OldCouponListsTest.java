/*
 * Checks that the two coupon screens started by intent list as many rows as the server holds for
 * the logged-in seeded member: coupons whose end date has not passed, and the member's coupon
 * codes. Each list fills after an asynchronous load, so every count is polled with waitFor before
 * it is asserted.
 */
package com.gs.toolmall.view.coupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopData;

/** The old coupon lists, started by intent: the coupons open for claiming and the member's codes. */
@RunWith(RobolectricTestRunner.class)
public class OldCouponListsTest {

    /**
     * Counts a list's data rows, or returns -1 while no adapter is set; -1 never equals a real
     * count, so waitFor keeps polling until the load installs an adapter.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter, and the wrapper's count
        // includes those views; the inner adapter counts only the data rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }

    @Test
    public void theOldListsShowTheOpenCouponsAndTheMembersCodes() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // The expected count is taken before either screen starts: coupons whose endDate in
        // milliseconds is now or later. For example, a member with three coupons, one of them
        // ended, gives open = 2.
        long open = ShopData.get().my.coupons.values().stream()
                .filter(c -> ((Number) c.get("endDate")).longValue() >= System.currentTimeMillis()).count();

        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class)).setup().get();
        ListView couponRows = coupons.findViewById(R.id.coupon_list);
        ShopTestSupport.waitFor(() -> rows(couponRows) == open);
        assertEquals(open, rows(couponRows));

        CouponCodeListActivity codes = Robolectric.buildActivity(CouponCodeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponCodeListActivity.class)).setup().get();
        ListView codeRows = codes.findViewById(R.id.coupon_list);
        ShopTestSupport.waitFor(() -> rows(codeRows) == ShopData.get().my.couponCodes.size());
        assertEquals(ShopData.get().my.couponCodes.size(), rows(codeRows));
    }
}

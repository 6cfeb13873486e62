/*
 * Robolectric tests follow one review through the app. A member opens a received order and writes
 * a review, and the test then finds it in the order's own review list, in the product's review
 * list and in the product's H5 review page. Each screen is built from the intent the previous one
 * started, so the steps run in order on one server state. adapter unwraps a HeaderViewListAdapter,
 * so tests get the screen's own adapter whether or not the list has headers or footers. A second
 * test checks the empty page of a product that has no reviews.
 */
package com.gs.toolmall.view.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
import com.gs.toolmall.view.review.adapter.MyOrderReviewsAdapter;
import com.gs.toolmall.view.review.adapter.ProductReviewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.ShopData;

/** Reviewing a received order's items, then seeing the review under the order and the product. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when headers or footers exist;
     * returning the wrapped one lets callers cast to the screen's adapter class.
     */
    static ListAdapter adapter(Activity activity, int id) {
        ListAdapter adapter = ((ListView) activity.findViewById(id)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void writesAReviewAndShowsItUnderTheOrderAndTheProduct() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // Order 20261201004 is a seeded order for which the review button becomes visible; the
        // wait is needed because the order loads asynchronously.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("sn", "20261201004");
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        View review = info.findViewById(R.id.btn_review);
        ShopTestSupport.waitFor(() -> review.getVisibility() == View.VISIBLE);
        review.performClick();
        // The writer is started for a result, so its intent comes from
        // getNextStartedActivityForResult and is reused below to hand that result back.
        Intent write = shadowOf(info).getNextStartedActivityForResult().intent;
        OrderReviewActivity writer = Robolectric.buildActivity(OrderReviewActivity.class, write).setup().get();
        // The order has one item, so the review form has one row, and the text is typed into a row
        // view built by getView.
        ListAdapter items = adapter(writer, R.id.lv_order_review);
        assertEquals(1, items.getCount());
        ((EditText) items.getView(0, null, null).findViewById(R.id.review_content)).setText("做工扎实，很好用");
        writer.findViewById(R.id.btn_review).performClick();
        // Submitting finishes the writer with RESULT_OK; on a fresh server the stored review is
        // the first one, for product 5.
        ShopTestSupport.waitFor(writer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        Map<String, Object> stored = ShopData.get().reviews.get(0);
        assertEquals("做工扎实，很好用", stored.get("content"));
        assertEquals(5L, ((Number) stored.get("productId")).longValue());

        // Delivers the writer's RESULT_OK back to the order screen; the wait for btn_myreview
        // follows from it.
        shadowOf(info).receiveResult(write, Activity.RESULT_OK, new Intent());
        View mine = info.findViewById(R.id.btn_myreview);
        ShopTestSupport.waitFor(() -> mine.getVisibility() == View.VISIBLE);
        mine.performClick();
        Intent myReviews = shadowOf(info).getNextStartedActivity();
        MyOrderReviewsActivity list = Robolectric.buildActivity(MyOrderReviewsActivity.class, myReviews).setup().get();
        // The reviews arrive asynchronously, so the adapter's list is polled until it holds the
        // one review.
        MyOrderReviewsAdapter reviews = (MyOrderReviewsAdapter) adapter(list, R.id.reviews_list);
        ShopTestSupport.waitFor(() -> reviews.list.size() == 1);
        assertEquals("做工扎实，很好用", reviews.list.get(0).getContent());

        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductReviewActivity.class).putExtra("id", 5L);
        ProductReviewActivity productReviews = Robolectric.buildActivity(ProductReviewActivity.class, product).setup().get();
        // The wait is on the adapter's type because the product screen sets its
        // ProductReviewAdapter only once reviews have loaded.
        ShopTestSupport.waitFor(() -> adapter(productReviews, R.id.comment_list) instanceof ProductReviewAdapter);
        ProductReviewAdapter shown = (ProductReviewAdapter) adapter(productReviews, R.id.comment_list);
        // The review appears under the seeded member's name, tooluser, with a score of 5.
        assertEquals("tooluser", shown.list.get(0).getMemberName().toString());
        assertTrue(shown.list.get(0).getScore() == 5);
        // the product detail's 评价 tab (H5)
        String page = new String(new URL("https://www.shop.example/app/review/content.jhtm?productId=5").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("做工扎实，很好用"));
    }

    @Test
    public void pullingToRefreshAProductWithNoReviewsShowsTheEmptyPage() throws Exception {
        ShopTestSupport.freshServer();
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductReviewActivity.class).putExtra("id", 1L);
        ProductReviewActivity productReviews = Robolectric.buildActivity(ProductReviewActivity.class, product).setup().get();
        // the list's pull (the stand-in's empty first page has come already; on a slow network it comes after)
        productReviews.onRefresh(1);
        // Product 1 has no reviews on a fresh server, so after the refresh null_pager is shown,
        // comment_list is hidden and the screen stays open.
        View empty = productReviews.findViewById(R.id.null_pager);
        ShopTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, productReviews.findViewById(R.id.comment_list).getVisibility());
        assertFalse(productReviews.isFinishing());
    }
}

/*
 * Robolectric tests open TopicActivity, once from a home headline and once from a direct intent,
 * and check its product grid against the topic in the catalog. The first test follows headline to
 * topic to product detail through the intents HomeTab.tap returns. The second makes a topic longer
 * than one page and uses drag to send a touch sequence to the swipe layout, so the next page is
 * loaded by an upward push as a user would make it.
 */
package com.gs.toolmall.view.topic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;
import com.gs.toolmall.view.homenew.HomeTab;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Catalog;
import server.ShopData;

/** A topic page, reached from a home headline, with its product grid → a product, paged. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void headlineOpensTheTopicAndItsProducts() throws Exception {
        ShopTestSupport.freshServer();
        MainActivity home = HomeTab.open();
        ViewFlipper headlines = home.findViewById(R.id.marquee_view);
        // The tap goes to the rl view inside the second headline, which leads to topic 2.
        Intent start = HomeTab.tap(home, headlines.getChildAt(1).findViewById(R.id.rl));
        assertEquals(TopicActivity.class.getName(), start.getComponent().getClassName());

        Catalog.Topic topic = ShopData.get().catalog.topics().get(2L);
        TopicActivity page = Robolectric.buildActivity(TopicActivity.class, start).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        // Waits until the adapter exists and holds every product of topic 2, so this topic fits
        // within the first page.
        ShopTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == topic.products.size());
        assertEquals(topic.title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        // HomeTab.layOut lays the grid out so that child 0 exists to read and tap.
        HomeTab.layOut(grid);
        View first = grid.getChildAt(0);
        assertEquals(topic.products.get(0).name, ((TextView) first.findViewById(R.id.text_product)).getText().toString());
        Intent detail = HomeTab.tap(page, first);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the first product's id as the long productId extra.
        assertEquals(topic.products.get(0).id, detail.getLongExtra("productId", 0));
    }

    /**
     * Sends DOWN, four evenly spaced MOVEs and UP at x 50, idling the main looper after each move
     * so that work posted by the swipe layout runs between events; from 1000 to 0 the moves land
     * at 750, 500, 250 and 0.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
            ShadowLooper.idleMainLooper();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushingUpLoadsTheTopicsNextPage() throws Exception {
        ShopTestSupport.freshServer();
        Catalog.Topic topic = ShopData.get().catalog.topics().get(1L);
        // Adding every catalog product makes topic 1 longer than the first page, which the wait
        // below shows holds 10 items.
        topic.products.addAll(ShopData.get().catalog.products.values());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
        start.putExtra("topicId", 1L);
        start.putExtra("title", topic.title);
        TopicActivity page = Robolectric.buildActivity(TopicActivity.class, start).setup().get();
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        ShopTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        // Scrolls to the last loaded item so the grid is at its end before the push.
        grid.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        View swipe = page.findViewById(R.id.swipe_refresh);
        // Drags from 10 pixels above the bottom of the swipe layout to 10 pixels below its top, an
        // upward push.
        drag(swipe, swipe.getHeight() - 10, 10);
        // The count reaching the topic's full size shows that the next page was added after the
        // first rather than replacing it.
        ShopTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == topic.products.size());
        assertEquals(topic.products.size(), grid.getAdapter().getItemCount());
    }
}

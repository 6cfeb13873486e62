/*
 * Robolectric tests that feed synthetic touch gestures to two pull-to-refresh widgets and check
 * which listener callbacks fire. The drag helper turns a start and end Y into a down, four evenly
 * spaced moves and an up, and idles the main looper between steps so posted work settles.
 * SuperSwipeRefreshLayout gets a full-size child, a header and a footer inside an 800-pixel-high
 * content view. XListView gets a two-item adapter and a listener id that must come back in every
 * callback. Each listener appends to calls, and each assertion compares the whole ordered list.
 */
package com.gs.toolmall.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.XListView.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新和加载更多：SuperSwipeRefreshLayout 和 XListView 在拉过阈值松手后回调监听
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshTest {

    private Activity activity;
    /**
     * Starts fresh in every test method and is cleared mid-test when one gesture's calls must be
     * checked on their own.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Gesture at a fixed x of 50. For fromY 10 and toY 500, the moves land at 132.5, 255, 377.5
     * and 500, and the up repeats toY.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            float y = fromY + (toY - fromY) * i / 4;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
            // Idling after each move lets any work the widget posted run before the next event
            // arrives.
            ShadowLooper.idleMainLooper();
        }
        // The up comes at 60 ms, after the last move at 40 ms, so event times keep increasing.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    private SuperSwipeRefreshLayout swipeLayout() {
        SuperSwipeRefreshLayout layout = new SuperSwipeRefreshLayout(activity);
        // The content child the layout pulls. Header and footer are plain empty Views, so only
        // listener calls are observed.
        layout.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setHeaderView(new View(activity));
        layout.setFooterView(new View(activity));
        // onPullDistance and onPushDistance stay empty, so calls holds only the enable flags and
        // the final refresh or load-more.
        layout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                calls.add("pullEnable " + enable);
            }
        });
        layout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                calls.add("pushEnable " + enable);
            }
        });
        // A fixed 800-pixel height gives the pull thresholds a known size to measure against.
        // Idling lets the layout pass finish.
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        ShadowLooper.idleMainLooper();
        return layout;
    }

    @Test
    public void swipeLayoutPullRefreshesAndPushLoadsMore() {
        SuperSwipeRefreshLayout layout = swipeLayout();

        // A 490-pixel pull crosses the refresh threshold. pullEnable true is reported while
        // dragging, refresh is reported on release, and the layout stays refreshing.
        drag(layout, 10, 500);
        assertEquals("[pullEnable true, refresh]", calls.toString());
        assertTrue(layout.isRefreshing());

        // 刷新中不再响应拉动；收起后上拉加载
        layout.setRefreshing(false);
        // Cleared so the push assertion sees only the push gesture's calls.
        calls.clear();
        // An upward drag from 700 to 100 pushes from the bottom. It reports pushEnable true, then
        // loadMore.
        drag(layout, 700, 100);
        assertEquals("[pushEnable true, loadMore]", calls.toString());
    }

    @Test
    public void swipeLayoutShortPullOrStoppedLoadMoreDoesNothing() {
        SuperSwipeRefreshLayout layout = swipeLayout();

        // A 50-pixel pull stays below the threshold. Not even pullEnable is reported, and no
        // refresh starts.
        drag(layout, 10, 60);
        assertEquals("[]", calls.toString());
        assertTrue(!layout.isRefreshing());

        // 没有更多数据时 stopLoadMore，上拉不再加载；resetLoadMore 后恢复
        layout.stopLoadMore();
        // After stopLoadMore, the same push gesture records nothing.
        drag(layout, 700, 100);
        assertEquals("[]", calls.toString());
        layout.resetLoadMore();
        // resetLoadMore restores the push path, so the identical gesture now gives pushEnable
        // true, then loadMore.
        drag(layout, 700, 100);
        assertEquals("[pushEnable true, loadMore]", calls.toString());
    }

    @Test
    public void xListViewPullRefreshesAndFooterLoadsMoreWithItsId() {
        XListView list = new XListView(activity);
        List<String> items = new ArrayList<String>();
        items.add("a");
        items.add("b");
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        // Enables the footer so clicking it can load more.
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                calls.add("refresh " + id);
            }

            @Override
            public void onLoadMore(int id) {
                calls.add("loadMore " + id);
            }
        }, 7);
        FrameLayout root = new FrameLayout(activity);
        // The FrameLayout gives the list an explicit 800-pixel height to lay out its header, items
        // and footer in.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        // 没拉时头部不占高度
        assertEquals(0, list.getChildAt(0).getHeight());

        // A 390-pixel pull from the top reveals the header far enough to refresh on release,
        // reporting id 7.
        drag(list, 10, 400);
        assertEquals("[refresh 7]", calls.toString());

        // 底部(最后一个子 View)点击即加载更多；加载中再点不重复回调
        View footer = list.getChildAt(list.getChildCount() - 1);
        // Two clicks give one loadMore. The first starts loading, and the second is ignored while
        // loading lasts.
        footer.performClick();
        footer.performClick();
        assertEquals("[refresh 7, loadMore 7]", calls.toString());
        // stopLoadMore ends the loading state, so the next click fires loadMore again.
        list.stopLoadMore();
        footer.performClick();
        assertEquals("[refresh 7, loadMore 7, loadMore 7]", calls.toString());
    }
}

/*
 * Robolectric layout tests that build two custom views in code, let the main looper run measure
 * and layout, and then check the resulting geometry. The FlowLayout test uses nine 100-by-40
 * children in a 300-pixel-wide parent, so every position and height follows from three children
 * per row. The HeadZoomScrollView test sends raw touch events and checks the zoom view's height
 * and the order of the refresh listener calls.
 */
package com.gs.toolmall.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局类控件：FlowLayout 折叠到 maxLine 行；HeadZoomScrollView 顶部下拉放大头图并报刷新
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollWidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void flowLayoutWrapsAndFoldsToMaxLines() {
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 9; i++) {
            TextView tv = new TextView(activity);
            // Margin params with zero margins, so each child takes exactly 100 by 40.
            tv.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 40));
            flow.addView(tv);
        }
        LinearLayout root = new LinearLayout(activity);
        // Width 300 fits three 100-pixel children per row. The wrapped height reflects the number
        // of rows.
        root.addView(flow, new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        // 每行 3 个，共 3 行
        assertEquals(120, flow.getHeight());
        // Child 4 is second on the second row: left is 1 × 100 = 100 and top is 1 × 40 = 40.
        assertEquals(100, flow.getChildAt(4).getLeft());
        assertEquals(40, flow.getChildAt(4).getTop());

        // Folding to two lines keeps rows one and two, so height is 2 × 40 = 80. Child 8, on the
        // third row, is laid out with zero width.
        flow.setMaxLine(2);
        flow.setFoldStatus(true);
        ShadowLooper.idleMainLooper();
        assertEquals(80, flow.getHeight());
        assertEquals(0, flow.getChildAt(8).getWidth());

        // Toggling the fold status unfolds the layout, which restores all three rows and 120
        // pixels.
        flow.setFoldStatus(!flow.getFoldStatus());
        ShadowLooper.idleMainLooper();
        assertEquals(120, flow.getHeight());
    }

    @Test
    public void headZoomScrollViewZoomsAndRefreshesOnPull() {
        final List<String> calls = new ArrayList<String>();
        HeadZoomScrollView scroll = new HeadZoomScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView head = new ImageView(activity);
        // The header starts at 100 pixels and is the view to enlarge.
        content.addView(head, new LinearLayout.LayoutParams(300, 100));
        // The 1000-pixel filler makes the content taller than the 500-pixel viewport, but
        // scrolling starts at the top.
        content.addView(new View(activity), new LinearLayout.LayoutParams(300, 1000));
        scroll.addView(content);
        scroll.setZoomView(head);
        scroll.setRefreshListener(new HeadZoomRefreshListener() {
            @Override
            public void showRefreshView() {
                calls.add("show");
            }

            @Override
            public void hideRefreshView() {
                calls.add("hide");
            }

            @Override
            public void refreshData() {
                calls.add("refresh");
            }
        });
        activity.setContentView(scroll, new ViewGroup.LayoutParams(300, 500));
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        // A down at y=10, then moves to 20 and 320: a 310-pixel downward pull while at the top.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 20, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 320, 0));
        ShadowLooper.idleMainLooper();
        // While pulled, the header is taller than 100 and only showRefreshView has fired.
        assertTrue(head.getLayoutParams().height > 100);
        assertEquals("[show]", calls.toString());

        // Releasing must restore the header to exactly 100 and fire refreshData, then
        // hideRefreshView.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 320, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(100, head.getLayoutParams().height);
        assertEquals("[show, refresh, hide]", calls.toString());
    }
}

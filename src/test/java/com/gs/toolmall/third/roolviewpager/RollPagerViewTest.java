/*
 * Builds a RollPagerView with a three-page LoopPagerAdapter, an IconHintView whose dots use two
 * platform star drawables, and a click listener. Fake time is moved forward on the main looper in
 * 3000 ms steps, and each step should advance one page. The focused dot is found by the resource
 * its drawable was created from. The test checks the wrap from the last page back to the first,
 * that pause stops the advancing and resume restarts it, and that a tap reports the real page
 * index.
 */
package com.gs.toolmall.third.roolviewpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gs.toolmall.third.roolviewpager.adapter.LoopPagerAdapter;
import com.gs.toolmall.third.roolviewpager.hintview.IconHintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 轮播：按间隔翻页、最后一页之后回到第一页，指示器跟随，点击报告当前(真实)页
 */
@RunWith(RobolectricTestRunner.class)
public class RollPagerViewTest {

    /**
     * Two different platform drawables, so a dot's focus can be told apart by the resource id it
     * was created from.
     */
    private static final int FOCUS = android.R.drawable.star_on;
    private static final int NORMAL = android.R.drawable.star_off;

    /**
     * Returns the index of the last dot drawn from FOCUS, or -1 if no dot is.
     */
    private int focusedHint(IconHintView hint) {
        int focused = -1;
        for (int i = 0; i < hint.getChildCount(); i++) {
            ImageView dot = (ImageView) hint.getChildAt(i);
            if (Shadows.shadowOf(dot.getDrawable()).getCreatedFromResId() == FOCUS) {
                focused = i;
            }
        }
        return focused;
    }

    @Test
    public void loopsThroughItsPagesHintsThemAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RollPagerView pager = new RollPagerView(activity);
        activity.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Each page stays 3000 ms, which is the step the looper is moved below.
        pager.setPlayDelay(3000);
        pager.setAdapter(new LoopPagerAdapter(pager) {
            @Override
            public View getView(ViewGroup container, int position) {
                View view = new View(container.getContext());
                // Each page gets its own colour from its position, so the three pages differ.
                view.setBackground(new ColorDrawable(0xFF000000 + position * 0x40));
                return view;
            }

            @Override
            public int getRealCount() {
                return 3;
            }
        }, null);
        IconHintView hint = new IconHintView(activity, FOCUS, NORMAL);
        pager.setHintView(hint);
        final List<Integer> clicks = new ArrayList<Integer>();
        pager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }
        });
        // Idling builds the hint dots and shows page 0.
        ShadowLooper.idleMainLooper();
        assertEquals(3, hint.getChildCount());
        assertEquals(0, focusedHint(hint));

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, focusedHint(hint));
        // Two more steps go from page 1 to 2 and then wrap to 0, since getRealCount is 3.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, focusedHint(hint));

        // 暂停后不再翻页
        pager.pause();
        // 9000 ms is three play delays; while paused, the page must still be 0.
        ShadowLooper.idleMainLooper(9000, TimeUnit.MILLISECONDS);
        assertEquals(0, focusedHint(hint));
        pager.resume();
        // After resume, one delay moves to page 1.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, focusedHint(hint));

        long t = SystemClock.uptimeMillis();
        // A DOWN and UP at the same point 50 ms apart is a tap, and it should report page 1, the
        // real page showing.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("[1]", clicks.toString());
    }
}

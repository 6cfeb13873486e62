/*
 * Sets up the HomeFragment-style indicator and checks that tapping a circle moves the pager. A
 * three-page ViewPager and a three-circle ScaleCircleNavigator sit inside a MagicIndicator. The
 * navigator's click listener turns the pager, and ViewPagerHelper.bind passes the pager's
 * scrolling back to the indicator. Both views get fixed pixel sizes in a vertical LinearLayout, so
 * the circles land at fixed places. A tap made of a synthetic DOWN and UP right of centre should
 * select page 2.
 */
package com.gs.toolmall.third.magicindicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gs.toolmall.third.magicindicator.buildins.commonnavigator.ScaleCircleNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * 圆圈指示器：点击圆圈翻到该页(HomeFragment 的用法)
 */
@RunWith(RobolectricTestRunner.class)
public class MagicIndicatorTest {

    @Test
    public void circleClickTurnsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ViewPager pager = new ViewPager(activity);
        // A minimal adapter with three blank pages: each page view is its own key object, added on
        // instantiate and removed on destroy.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        MagicIndicator indicator = new MagicIndicator(activity);
        final ScaleCircleNavigator navigator = new ScaleCircleNavigator(activity);
        navigator.setCircleCount(3);
        navigator.setNormalCircleColor(Color.LTGRAY);
        navigator.setSelectedCircleColor(Color.RED);
        // The maximum radius is 10 and the minimum 9, so the selected and normal circles stay
        // almost the same size.
        navigator.setMaxRadius(10);
        navigator.setMinRadius(9);
        navigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                pager.setCurrentItem(index);
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Fixed sizes, 300x200 for the pager and 300x40 for the indicator, make the touch
        // coordinates below predictable.
        root.addView(pager, new LinearLayout.LayoutParams(300, 200));
        root.addView(indicator, new LinearLayout.LayoutParams(300, 40));
        activity.setContentView(root);
        // Idling lets the layout pass run, so navigator.getWidth() is set before it is used.
        ShadowLooper.idleMainLooper();

        // 点第三个圆圈(右侧)
        long t = SystemClock.uptimeMillis();
        // The x is 28 px right of the navigator's centre, where the right-hand circle is expected
        // to be. The y of 20 is half the 40 px height.
        float x = navigator.getWidth() / 2f + 28;
        // DOWN and UP at the same point only 10 ms apart count as a tap, not a drag.
        navigator.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        navigator.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 20, 0));
        ShadowLooper.idleMainLooper();
        // Index 2 is the zero-based third page.
        assertEquals(2, pager.getCurrentItem());
    }
}

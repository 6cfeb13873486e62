/*
 * Pager adapter base that makes a short list look endless: getCount multiplies the real count by
 * LOOP_COUNT, and instantiateItem maps each virtual page back to a real index before asking the
 * subclass's getView for the view. That view is added to the container and returned as the page
 * key.
 */
package com.gs.toolmall.third.roolviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.third.roolviewpager.RollPagerView;

/**
 * 循环播放的适配器：页数放大，第 position 页显示第 position % getRealCount() 项
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOP_COUNT = 3000;
    private RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.mViewPager = viewPager;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        // With 5 real items there are 15000 pages, and virtual page 7 shows item 7 % 5 = 2. With 0
        // or 1 items the count is returned unchanged, so a single page cannot be swiped in a loop.
        return getRealCount() <= 1 ? getRealCount() : getRealCount() * LOOP_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

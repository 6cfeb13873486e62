/*
 * Pager adapter base for a fixed list of pages. instantiateItem asks the subclass's getView for
 * the page at the same position, adds it to the container and returns the view itself as the key,
 * which isViewFromObject matches by identity and destroyItem removes. Subclasses still supply
 * getCount, which PagerAdapter leaves abstract.
 */
package com.gs.toolmall.third.roolviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 不循环的适配器：每页一个 getView 生成的视图
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    public StaticPagerAdapter() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public abstract View getView(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Connects a ViewPager to a MagicIndicator by passing each page-change event on unchanged.
 */
package com.gs.toolmall.third.magicindicator;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 简化和ViewPager绑定
 */
public class ViewPagerHelper {

    public ViewPagerHelper() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Adds a new listener on every call and never removes one, so binding the same pair twice
     * delivers every event twice; the listener keeps the indicator referenced while the pager
     * holds it.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}

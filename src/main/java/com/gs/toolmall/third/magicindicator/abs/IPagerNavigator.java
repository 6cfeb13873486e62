/*
 * Navigator driven by a host indicator: it gets the pager's scroll, selection and state callbacks,
 * is told when it is attached or detached, and is rebuilt through notifyDataSetChanged.
 */
package com.gs.toolmall.third.magicindicator.abs;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 页面导航器
 */
public interface IPagerNavigator {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    // 页面滚动接口，类似于ViewPager.OnPageChangeListener的处理方式
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * state is one of ScrollState's values: idle, dragging or settling.
     */
    void onPageScrollStateChanged(int state);

    // 回调MagicIndicator依赖
    void onAttachToMagicIndicator();

    void notifyDataSetChanged();

    // 回调MagicIndicator依赖
    void onDetachFromMagicIndicator();
}

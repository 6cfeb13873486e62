/*
 * Indicator contract fed the same page scroll, selection and state callbacks as a navigator.
 * onPositionDataProvide supplies the list of PositionData it positions itself against.
 */
package com.gs.toolmall.third.magicindicator.buildins.commonnavigator.abs;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.third.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 页面指示器接口
 */
public interface IPagerIndicator {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    // 页面滚动接口，类似于ViewPager.OnPageChangeListener的处理方式
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}

/*
 * Title view that also reports the edges of its content, so an indicator can place itself against
 * them rather than the whole view.
 */
package com.gs.toolmall.third.magicindicator.buildins.commonnavigator.abs;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 可测量标题的接口
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    // 用于指示器的显示、计算导航每项标题的位置
    int getContentLeft(); // 标题的左边缘

    int getContentTop();  // 标题的上边缘

    int getContentRight(); // 标题的右边缘

    int getContentBottom(); // 标题的下边缘
}

/*
 * Title that reacts to page changes. onSelected and onDeselected mark the end states, while
 * onEnter and onLeave report the percent and direction during a swipe; each also receives its
 * index and the total count.
 */
package com.gs.toolmall.third.magicindicator.buildins.commonnavigator.abs;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 提供状态切换的标题接口
 */
public interface IPagerTitleView {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * 进入
     */
    void onSelected(int index, int totalCount);

    /**
     * 切出
     */
    void onDeselected(int index, int totalCount);

    // 状态切换过程中，会渐变进入
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight); // 进入

    // 状态切换过程中，会渐变离开
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight); // 离开
}

package com.gs.toolmall.third.magicindicator;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 模拟ViewPager的滚动状态接口
 */
public interface ScrollState {
    /**
     * Indicates that the pager is in an idle, settled state. The current page
     * is fully in view and no animation is in progress.
     */
    int SCROLL_STATE_IDLE = 0;
    /**
     * Indicates that the pager is currently being dragged by the user.
     */
    int SCROLL_STATE_DRAGGING = 1;
    /**
     * Indicates that the pager is in the process of settling to a final position.
     */
    int SCROLL_STATE_SETTLING = 2;

    /**
     * Boolean.TRUE.booleanValue() is always true, so sInjector is always String.class and
     * ClassVerifier is never chosen.
     */
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
}

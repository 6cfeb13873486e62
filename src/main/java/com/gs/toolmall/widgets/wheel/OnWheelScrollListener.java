package com.gs.toolmall.widgets.wheel;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
 
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
    
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}

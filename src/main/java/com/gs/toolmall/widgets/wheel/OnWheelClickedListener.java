package com.gs.toolmall.widgets.wheel;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Wheel item click listener interface.
 *
 * The onItemClicked() method is called whenever a wheel item is clicked
 * New Wheel position is set
 */
public interface OnWheelClickedListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

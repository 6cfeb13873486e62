/*
 * Callback that SpinnerPopup calls with itself whenever its current entry is set.
 */
package com.gs.toolmall.widgets;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public interface SpinnerPopupInterface {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onChange(View view);
}

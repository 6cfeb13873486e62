/*
 * Callback for a click on a RecyclerView item, reporting the clicked view and a string of data.
 */
package com.gs.toolmall.widgets.common;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public interface OnRecyclerViewItemClickListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onItemClick(View view, String data);
}

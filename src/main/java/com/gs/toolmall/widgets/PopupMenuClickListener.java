/*
 * Callback through which PopupMenu reports the index, in its items array, of the option the user
 * clicked.
 */
package com.gs.toolmall.widgets;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * PopupMenu 选项点击回调
 */
public interface PopupMenuClickListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * @param position 被点击选项的序号
     */
    void onClick(int position);
}

/*
 * Callback invoked with the position of the clicked pager item.
 */
package com.gs.toolmall.third.roolviewpager;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * ViewPager点击事件回调接口
 */

public interface OnItemClickListener {

    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    public void onItemClick(int position);

}

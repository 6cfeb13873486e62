/*
 * Indicator for a rolling pager: initView prepares it for a length and starting index, and
 * setCurrent changes which index is current.
 */
package com.gs.toolmall.third.roolviewpager;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 滚动播放控件指示器
 */
public interface HintView {

	Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	public void initView(int length, int index);

	public void setCurrent(int currentIndex);

}

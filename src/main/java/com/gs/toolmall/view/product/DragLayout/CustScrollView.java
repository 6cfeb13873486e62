/*
 * ScrollView that, while disabled, neither intercepts nor consumes touches, so the enclosing
 * layout receives the gesture instead.
 */
package com.gs.toolmall.view.product.DragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 商品详情第一页的滚动视图；禁用（setEnabled(false)）时不处理滑动，交给外层 DragLayout
 */
public class CustScrollView extends ScrollView {

	public CustScrollView(Context context) {
		this(context, null);
	}

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets child views receive the events.
		if (!isEnabled()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means the event is not consumed and passes back up to the parent.
		if (!isEnabled()) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}

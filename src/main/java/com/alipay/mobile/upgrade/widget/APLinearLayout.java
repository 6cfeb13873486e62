/*
 * LinearLayout subclass that keeps both standard constructors, for code and XML inflation, and
 * adds no behavior.
 */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 升级框用的LinearLayout
 */
public class APLinearLayout extends LinearLayout {
	public APLinearLayout(Context context) {
		super(context);
	}

	public APLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

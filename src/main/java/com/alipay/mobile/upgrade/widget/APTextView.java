/*
 * TextView subclass that keeps both standard constructors, for code and XML inflation, and adds no
 * behavior.
 */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 升级框用的TextView
 */
public class APTextView extends TextView {
	public APTextView(Context context) {
		super(context);
	}

	public APTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

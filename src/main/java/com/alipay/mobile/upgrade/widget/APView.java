/*
 * View subclass that keeps both standard constructors, for code and XML inflation, and adds no
 * behavior.
 */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 升级框用的View
 */
public class APView extends View {
	public APView(Context context) {
		super(context);
	}

	public APView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

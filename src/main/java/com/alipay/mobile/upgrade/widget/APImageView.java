/*
 * ImageView subclass that keeps both standard constructors, for code and XML inflation, and adds
 * no behavior.
 */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 升级框用的ImageView
 */
public class APImageView extends ImageView {
	public APImageView(Context context) {
		super(context);
	}

	public APImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

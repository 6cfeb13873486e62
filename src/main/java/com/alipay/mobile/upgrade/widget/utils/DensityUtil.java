/*
 * Converts dp to whole pixels with the display density.
 */
package com.alipay.mobile.upgrade.widget.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

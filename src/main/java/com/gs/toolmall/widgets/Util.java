/*
 * Holds the static dp-to-pixel conversion in the nested DensityUtil.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 通用工具
 */
public class Util {

    public Util() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * dp 与 px 换算
     */
    public static class DensityUtil {

        public DensityUtil() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results.
            // Example: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5, where plain truncation would
            // give 4.
            return (int) (dpValue * scale + 0.5f);
        }
    }
}

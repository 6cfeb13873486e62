/*
 * Coupon list fragment that requests status 1, the same as the base class default.
 */
package com.gs.toolmall.view.coupon;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class CouponUsedFragment extends CouponStatusFragment {
    public CouponUsedFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Returns 1 explicitly, so this list never shows the count bar.
     */
    @Override
    public int getCouponStatus() {
        //0-未使用，1-已使用
        return 1;
    }
}

/*
 * Coupon list fragment that reuses CouponStatusFragment unchanged except for the status code it
 * requests.
 */
package com.gs.toolmall.view.coupon;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class CouponUnuseFragment extends CouponStatusFragment {

    public CouponUnuseFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Status 0 also turns on the total-count bar after the last page.
     */
    @Override
    public int getCouponStatus() {
        //0-未使用，1-已使用
        return 0;
    }
}

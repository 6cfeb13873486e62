/*
 * Specializes CouponStatusFragment only by returning coupon status 2 from getCouponStatus; all
 * other behavior is inherited.
 */
package com.gs.toolmall.view.coupon;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class CouponExpireFragment extends CouponStatusFragment {
    public CouponExpireFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getCouponStatus(){
        return 2;
    }
}

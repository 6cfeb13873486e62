/*
 * Response with one page of coupons: extends RespStatus and adds the Coupon list in data and the
 * paging details in paginated, each with a plain getter and setter.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.model.Paginated;

import java.util.List;

/**
 * 优惠券列表
 */
public class RespCouponList extends RespStatus {

    public List<Coupon> data;
    /**
     * Kept beside data, so a reader needs both fields to place this page within the full list.
     */
    public Paginated paginated;

    public RespCouponList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Coupon> getData() {
        return data;
    }

    public void setData(List<Coupon> data) {
        this.data = data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }

}

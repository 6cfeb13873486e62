/*
 * Response with one page of coupon codes: extends RespStatus and adds the CouponCode list in data
 * and the paging details in paginated, each with a plain getter and setter.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.model.Paginated;

import java.util.List;

/**
 * 优惠码列表
 */
public class RespCouponCodeList extends RespStatus {

    public List<CouponCode> data;
    /**
     * Kept beside data, so a reader needs both fields to place this page within the full list.
     */
    public Paginated paginated;

    public RespCouponCodeList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<CouponCode> getData() {
        return data;
    }

    public void setData(List<CouponCode> data) {
        this.data = data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }

}

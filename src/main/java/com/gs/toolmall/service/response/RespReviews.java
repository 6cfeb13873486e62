/*
 * Carries one page of a product's reviews, with paging info and the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Review;

import java.util.List;

/**
 * 商品评价
 */
public class RespReviews extends RespStatus {

    /**
     * Reviews on the current page only.
     */
    public List<Review> data;
    /**
     * Paging info for the review list; null when the reply omits it.
     */
    public Paginated paginated;

    public RespReviews() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Review> getData() {
        return data;
    }

    public void setData(List<Review> data) {
        this.data = data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }

}

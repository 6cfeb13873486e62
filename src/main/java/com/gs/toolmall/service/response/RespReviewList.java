/*
 * Holds the user's own reviews as a list in data, with the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Review;

import java.util.List;

/**
 * 我的评价
 */
public class RespReviewList extends RespStatus {

    /**
     * Unlike RespReviews there is no paging field here.
     */
    public List<Review> data;

    public RespReviewList() {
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

}

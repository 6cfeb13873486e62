/*
 * Plain Serializable holder for the start and end of one time slot; both bounds are untyped
 * strings, so nothing here parses, orders or validates them, and either may be null.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 秒杀时段
 */
public class HomeSecond implements Serializable {

    public String beginDate;
    public String endDate;

    public HomeSecond() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}

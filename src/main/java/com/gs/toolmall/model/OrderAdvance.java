/*
 * Wraps a single int type; because it is a primitive, it reads as 0 when never set, so 0 cannot be
 * told apart from a missing value.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 预售订单
 */
public class OrderAdvance implements Serializable {

    public int type;

    public OrderAdvance() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

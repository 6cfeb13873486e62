/*
 * Wraps a single int, more, that describes a paged result, with a getter and setter; it defaults
 * to 0 when not set.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 分页结果
 */
public class Paginated implements Serializable {

    public int more;

    public Paginated() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

}

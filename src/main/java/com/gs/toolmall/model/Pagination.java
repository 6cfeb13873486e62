/*
 * Describes a page request as a page number and a count, each with a plain getter and setter.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 分页请求
 */
public class Pagination implements Serializable {

    /**
     * Pages start at 1 by default, while count stays 0 until it is set.
     */
    public int page = 1;
    public int count;

    public Pagination() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}

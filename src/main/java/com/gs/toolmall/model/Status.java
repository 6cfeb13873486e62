/*
 * Serializable status block: a success flag plus an error code and description, with plain
 * accessors.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 返回状态: succeed 1 = 成功
 */
public class Status implements Serializable {

    /**
     * Boxed Integer, so a missing flag is null and comparing it directly with an int throws
     * NullPointerException on unboxing; PayResultUtil reads the same succeed key from raw JSON and
     * compares it with 1.
     */
    public Integer succeed;
    public Integer error_code;
    public String error_desc;

    public Status() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Integer getSucceed() {
        return succeed;
    }

    public void setSucceed(Integer succeed) {
        this.succeed = succeed;
    }

    public Integer getError_code() {
        return error_code;
    }

    public void setError_code(Integer error_code) {
        this.error_code = error_code;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

}

/*
 * Name and value pair of one request parameter, kept for network logging.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 请求参数 (只用于网络日志)
 */
public class ReqParam implements Serializable {

    public String name;
    public String value;

    /**
     * Both values are fixed at construction and have no setters, though the fields stay public and
     * can still be assigned.
     */
    public ReqParam(String name, String value) {
        this.name = name;
        this.value = value;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Carries refund data as two public fields with accessors: the list of refund reasons to choose
 * from, and the address of an uploaded refund photo. It is serializable so it can be passed
 * between components.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * 退款
 */
public class OrderRefund implements Serializable {
    /**
     * 可选的退款原因
     */
    public List<String> reasons;
    /**
     * 上传的退款凭证照片地址
     */
    public String url;


    public OrderRefund() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

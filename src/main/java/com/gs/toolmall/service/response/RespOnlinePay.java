/*
 * Holds the online-payment reply as an untyped key/value map plus the inherited status, and names
 * two kinds, payment and recharge.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.Map;

/**
 * 在线支付
 */
public class RespOnlinePay extends RespStatus {

    /**
     * Values are plain Objects, so callers must cast each one to the type they expect.
     */
    public Map<String, Object> data;

    public RespOnlinePay() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public enum Type {
        payment, recharge
    }

}

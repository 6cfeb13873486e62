/*
 * Serializable response for an order's details, holding a Status and an OrderInfo payload in
 * public fields that the accessors also reach.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * <p/>
 * Description: 获取订单的详细信息
 */
public class RespOrderInfo implements Serializable {
    public Status status;
    /**
     * Null until set; no default object is created.
     */
    public OrderInfo data;

    public RespOrderInfo() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }
}

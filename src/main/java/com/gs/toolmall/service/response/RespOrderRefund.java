/*
 * Serializable response for a return request, holding a Status and an OrderRefund payload in
 * private fields behind accessors.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.OrderRefund;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * <p/>
 * Description: 申请退货的信息
 */
public class RespOrderRefund implements Serializable {
    private Status status;
    /**
     * Null until set; no default object is created.
     */
    private OrderRefund data;

    public RespOrderRefund() {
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

    public OrderRefund getData() {
        return data;
    }

    public void setData(OrderRefund data) {
        this.data = data;
    }
}

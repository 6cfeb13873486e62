/*
 * Serializable response for an order's shipping details, holding a Status and an ExpressInfo
 * payload in public fields that the accessors also reach.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.ExpressInfo;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * <p/>
 * Description: 获取订单的物流信息
 */
public class RespOrderExpress implements Serializable {
    public Status status;
    /**
     * Null until set; no default object is created.
     */
    public ExpressInfo data;

    public RespOrderExpress() {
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

    public ExpressInfo getData() {
        return data;
    }

    public void setData(ExpressInfo data) {
        this.data = data;
    }
}

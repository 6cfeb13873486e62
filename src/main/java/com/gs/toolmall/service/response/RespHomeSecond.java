/*
 * Serializable response for the second home interface, holding a Status and a HomeSecond payload
 * in private fields behind accessors.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.HomeSecond;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * <p/>
 * Description: 首页二接口
 */
public class RespHomeSecond implements Serializable {
    private Status status;
    /**
     * Null until set; the accessors do no checking.
     */
    private HomeSecond data;

    public RespHomeSecond() {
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

    public HomeSecond getData() {
        return data;
    }

    public void setData(HomeSecond data) {
        this.data = data;
    }
}

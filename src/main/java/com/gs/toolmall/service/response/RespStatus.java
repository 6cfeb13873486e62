/*
 * Base reply holding only a Status; most reply classes here extend it and add their payload next
 * to it.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * 只有状态的返回
 */
public class RespStatus implements Serializable {

    /**
     * Java serialization of a subclass also needs every one of its field types to be serializable.
     */
    public Status status;

    public RespStatus() {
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

}

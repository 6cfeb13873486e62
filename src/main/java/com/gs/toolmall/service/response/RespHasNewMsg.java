/*
 * Serializable response that tells whether new messages exist, holding a Status and a HasNewMsg
 * payload in private fields behind accessors.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.HasNewMsg;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * <p/>
 * Description: 是否有新消息响应
 */

public class RespHasNewMsg implements Serializable {
    private Status status;
    /**
     * Null until set; no default object is created here.
     */
    private HasNewMsg data;

    public RespHasNewMsg() {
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

    public HasNewMsg getData() {
        return data;
    }

    public void setData(HasNewMsg data) {
        this.data = data;
    }
}

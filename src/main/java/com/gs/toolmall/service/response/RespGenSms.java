/*
 * Serializable response to an SMS code request that holds the call's Status and an SmsAuthCode
 * payload, in public fields that the accessors also reach.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.SmsAuthCode;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * <p/>
 * Description: 发送短信验证响应
 */
public class RespGenSms implements Serializable {
    public Status status;
    /**
     * Null until set; the setter does not check it against status.
     */
    public SmsAuthCode data;

    public RespGenSms() {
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

    public SmsAuthCode getData() {
        return data;
    }

    public void setData(SmsAuthCode data) {
        this.data = data;
    }
}

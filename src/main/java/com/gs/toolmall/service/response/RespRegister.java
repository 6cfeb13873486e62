/*
 * Carries the registration reply, a RegisterData payload in data next to the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.RegisterData;

/**
 * 注册
 */
public class RespRegister extends RespStatus {

    /**
     * Null until set by the reply or setData.
     */
    public RegisterData data;

    public RespRegister() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public RegisterData getData() {
        return data;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }

}

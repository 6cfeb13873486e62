/*
 * Carries the login reply, whose LoginData payload sits in data beside the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.LoginData;

/**
 * 登录
 */
public class RespLogin extends RespStatus {

    /**
     * Null when the reply has no payload.
     */
    public LoginData data;

    public RespLogin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

}

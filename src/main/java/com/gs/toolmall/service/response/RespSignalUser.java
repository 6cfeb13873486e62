/*
 * Carries a single User in data beside the inherited status, the same shape as RespUser.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.User;

/**
 * 会员首单
 */
public class RespSignalUser extends RespStatus {

    /**
     * Null until set by the reply or setData.
     */
    public User data;

    public RespSignalUser() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }

}

/*
 * Response to a username change: extends RespStatus and returns a Session as data rather than a
 * user record.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

/**
 * 修改用户名
 */
public class RespChangeUsername extends RespStatus {

    public Session data;

    public RespChangeUsername() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Session getData() {
        return data;
    }

    public void setData(Session data) {
        this.data = data;
    }

}

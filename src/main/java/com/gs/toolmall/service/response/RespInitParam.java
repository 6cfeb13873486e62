/*
 * Wraps the start-up parameters reply, an InitParam in data, alongside the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.InitParam;

/**
 * 初始化参数
 */
public class RespInitParam extends RespStatus {

    /**
     * Stays null when the reply carries no parameters, so check it before reading its fields.
     */
    public InitParam data;

    public RespInitParam() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public InitParam getData() {
        return data;
    }

    public void setData(InitParam data) {
        this.data = data;
    }

}

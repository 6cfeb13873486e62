/*
 * Serializable request body with no fields of its own, just a no-argument constructor.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 会员信息
 */
public class ReqUserInfo implements Serializable {

    public ReqUserInfo() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}

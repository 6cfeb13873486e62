/*
 * Serializable holder for two int values tied to an SMS code request, an id and a countdown, with
 * plain accessors.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 短信验证码
 */
public class SmsAuthCode implements Serializable {

    /**
     * Both fields are primitive ints, so values never set read as 0, not null.
     */
    public int id;
    public int countDown;

    public SmsAuthCode() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

}

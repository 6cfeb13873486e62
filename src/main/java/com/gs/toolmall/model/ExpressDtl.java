/*
 * A serializable pair of strings, context and time, with plain getters and setters; the time is
 * kept as text, not a parsed date.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 物流明细
 */
public class ExpressDtl implements Serializable {

    public String context;
    public String time;

    public ExpressDtl() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}

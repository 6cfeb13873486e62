/*
 * A serializable wrapper around a single boolean, exitMsg, exposed through a getter and a setter.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 新消息
 */
public class HasNewMsg implements Serializable {

    /**
     * This is a primitive boolean, so it defaults to false and cannot be null.
     */
    public boolean exitMsg;

    public HasNewMsg() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public boolean getExitMsg() {
        return exitMsg;
    }

    public void setExitMsg(boolean exitMsg) {
        this.exitMsg = exitMsg;
    }

}

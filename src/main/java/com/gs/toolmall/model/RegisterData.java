/*
 * Wraps the Session returned by a registration; the session is null until set, and the setter
 * stores the given reference.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 注册结果
 */
public class RegisterData implements Serializable {

    public Session session;

    public RegisterData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

}

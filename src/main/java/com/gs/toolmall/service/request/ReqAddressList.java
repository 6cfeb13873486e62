/*
 * Serializable request body for listing delivery addresses; it carries only the session, with a
 * plain getter and setter.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

/**
 * 收货地址列表
 */
public class ReqAddressList implements Serializable {

    public Session session;

    public ReqAddressList() {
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

/*
 * Serializable request that carries an address id and the caller's Session, read and written
 * either through the public fields or through the matching accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

public class ReqAddressInfo implements Serializable {
    /**
     * Kept as a String, so an id is passed along as text with no numeric check.
     */
    public String addressId;
    public Session session;

    public ReqAddressInfo() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}

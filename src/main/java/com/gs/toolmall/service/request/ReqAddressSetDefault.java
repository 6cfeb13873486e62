/*
 * Serializable request that names the address to make the default and carries the Session, exposed
 * both as public fields and through plain accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

public class ReqAddressSetDefault implements Serializable {
    /**
     * The field name keeps its underscore, and the accessors getAddress_id and setAddress_id
     * follow it exactly.
     */
    public String address_id;
    public Session session;

    public ReqAddressSetDefault() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}

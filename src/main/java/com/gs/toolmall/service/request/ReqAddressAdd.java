/*
 * Serializable request body for adding a delivery address: the caller's session plus the Address
 * to save, with plain accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

/**
 * 新增收货地址
 */
public class ReqAddressAdd implements Serializable {

    /**
     * Both fields are stored by reference and start as null; nothing here requires them to be set.
     */
    public Session session;
    public Address address;

    public ReqAddressAdd() {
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

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}

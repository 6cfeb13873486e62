/*
 * Serializable request body for editing a delivery address: the id of the address to change, the
 * session and the new Address values, with plain accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

/**
 * 修改收货地址
 */
public class ReqAddressUpdate implements Serializable {

    /**
     * The target id is a String sent beside the Address object rather than read from it, so the
     * caller sets the two separately.
     */
    public String address_id;
    public Session session;
    public Address address;

    public ReqAddressUpdate() {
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

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}

/*
 * Response for one delivery address: extends RespStatus and adds the Address as data, with a plain
 * getter and setter that store and return it as is.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Address;

/**
 * 收货地址详情
 */
public class RespAddressInfo extends RespStatus {

    public Address data;

    public RespAddressInfo() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Address getData() {
        return data;
    }

    public void setData(Address data) {
        this.data = data;
    }

}

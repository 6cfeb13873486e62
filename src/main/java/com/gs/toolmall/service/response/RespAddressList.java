/*
 * Response for the delivery address list: extends RespStatus and adds the addresses as a List in
 * data, with plain accessors; the list is stored and returned as is.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Address;

import java.util.List;

/**
 * 收货地址列表
 */
public class RespAddressList extends RespStatus {

    public List<Address> data;

    public RespAddressList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Address> getData() {
        return data;
    }

    public void setData(List<Address> data) {
        this.data = data;
    }

}

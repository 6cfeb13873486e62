/*
 * Response for the brand list: extends RespStatus and adds a List of Brand in data, returned
 * exactly as stored with no copy.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Brand;

import java.util.List;

/**
 * 品牌列表
 */
public class RespBrand extends RespStatus {

    public List<Brand> data;

    public RespBrand() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Brand> getData() {
        return data;
    }

    public void setData(List<Brand> data) {
        this.data = data;
    }

}

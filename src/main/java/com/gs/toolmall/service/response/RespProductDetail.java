/*
 * Carries a single Product in data for the product detail reply, with the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Product;

/**
 * 商品详情
 */
public class RespProductDetail extends RespStatus {

    /**
     * Null until set by the reply or setData.
     */
    public Product data;

    public RespProductDetail() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Product getData() {
        return data;
    }

    public void setData(Product data) {
        this.data = data;
    }

}

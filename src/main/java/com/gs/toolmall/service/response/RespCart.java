/*
 * Response to adding to the cart: extends RespStatus and adds the resulting Cart in data;
 * RespCartList reuses it unchanged.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Cart;

/**
 * 加入购物车
 */
public class RespCart extends RespStatus {

    public Cart data;

    public RespCart() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Cart getData() {
        return data;
    }

    public void setData(Cart data) {
        this.data = data;
    }

}

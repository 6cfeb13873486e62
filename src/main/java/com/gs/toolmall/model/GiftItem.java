/*
 * A serializable record pairing an int quantity with a Product and a CartItemAccessory, each
 * accessed through plain getters and setters.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 赠品
 */
public class GiftItem implements Serializable {

    /**
     * A primitive int, so an unset quantity reads as 0 rather than null.
     */
    public int quantity;
    public Product gift;
    public CartItemAccessory accessory;

    public GiftItem() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Product getGift() {
        return gift;
    }

    public void setGift(Product gift) {
        this.gift = gift;
    }

    public CartItemAccessory getAccessory() {
        return accessory;
    }

    public void setAccessory(CartItemAccessory accessory) {
        this.accessory = accessory;
    }

}

/*
 * Serializable pair of an id and a display name for one shipping choice, with plain accessors.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 配送方式
 */
public class ShippingMethod implements Serializable {

    /**
     * Boxed Long, so an id absent from the data stays null instead of becoming 0.
     */
    public Long id;
    public String name;

    public ShippingMethod() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

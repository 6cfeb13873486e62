/*
 * Holds the addresses of one product image in three sizes, as strings with accessors; each is null
 * until set.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 商品图片
 */
public class ProductImage implements Serializable {

    public String thumbnail;
    /**
     * The field name contains an underscore, and the getter and setter keep it, giving
     * getMedium_400 and setMedium_400.
     */
    public String medium_400;
    public String large;

    public ProductImage() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMedium_400() {
        return medium_400;
    }

    public void setMedium_400(String medium_400) {
        this.medium_400 = medium_400;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

}

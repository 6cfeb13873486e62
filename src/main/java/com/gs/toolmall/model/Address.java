/*
 * Serializable shipping-address bean whose public fields are mirrored by getters and setters, so
 * callers may use either. The boxed id and area may be null; isDefault is primitive and starts
 * false.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    /**
     * Boxed, so null stands for an address with no id set.
     */
    public Long id;
    public String consignee;
    public String tel;
    public String mobile;
    public String zipcode;
    public String address;
    public Long area;
    public String areaName;
    /**
     * Primitive, so an unset address counts as not default.
     */
    public boolean isDefault;

    public Address() {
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

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getArea() {
        return area;
    }

    public void setArea(Long area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getDefault() {
        return isDefault;
    }

    /**
     * Takes a primitive, so a null can't be stored.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

}

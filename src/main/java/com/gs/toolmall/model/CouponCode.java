/*
 * A serializable record of one coupon code. It holds an id, the code string, the Coupon it belongs
 * to, a use window given by two dates, two status flags and two text fields. The getters and
 * setters expose the public fields unchanged. Nothing here computes the flags from the dates, so
 * they can disagree with them.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.Date;

/**
 * 优惠码
 */
public class CouponCode implements Serializable {

    public Long id;
    public String code;
    /**
     * The Coupon is held by reference, so serializing a CouponCode also serializes the whole
     * Coupon with it.
     */
    public Coupon coupon;
    /**
     * The Date objects are mutable and are stored without copying.
     */
    public Date beginUseDate;
    public Date endUseDate;
    /**
     * Both flags are boxed Boolean and may be null. Unboxing them directly in a condition throws
     * NullPointerException when they are unset.
     */
    public Boolean hasBegun;
    public Boolean isExpired;
    /**
     * The value is held as a String, so it is not limited to numeric content.
     */
    public String ownNumber;
    public String statusDesc;

    public CouponCode() {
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Date getBeginUseDate() {
        return beginUseDate;
    }

    public void setBeginUseDate(Date beginUseDate) {
        this.beginUseDate = beginUseDate;
    }

    public Date getEndUseDate() {
        return endUseDate;
    }

    public void setEndUseDate(Date endUseDate) {
        this.endUseDate = endUseDate;
    }

    public Boolean getHasBegun() {
        return hasBegun;
    }

    public void setHasBegun(Boolean hasBegun) {
        this.hasBegun = hasBegun;
    }

    public Boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(Boolean isExpired) {
        this.isExpired = isExpired;
    }

    public String getOwnNumber() {
        return ownNumber;
    }

    public void setOwnNumber(String ownNumber) {
        this.ownNumber = ownNumber;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

}

/*
 * A serializable description of a coupon: an id, text fields for name, subtitle, image, point,
 * scope name and platform name, two decimal amounts and a begin date and end date. Accessors only
 * move values in and out of the public fields. No rule here checks that the begin date precedes
 * the end date or that the amounts are positive.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

    public Long id;
    public String name;
    public String subTitle;
    public String image;
    /**
     * The point value is held as a String, not a number, so any numeric use needs parsing by the
     * caller.
     */
    public String point;
    /**
     * Both amounts are BigDecimal. Compare them with compareTo: new BigDecimal("10.0").equals(new
     * BigDecimal("10.00")) is false, while compareTo returns 0.
     */
    public BigDecimal decreasePrice;
    public BigDecimal minimumPrice;
    public String useScopeName;
    public String usePlatformName;
    /**
     * java.util.Date is mutable, and the setters keep the caller's object rather than a copy.
     * Calling setTime on the passed Date later changes this coupon's dates too.
     */
    public Date beginDate;
    /**
     * The field is null until set, so a range check must handle a missing end date.
     */
    public Date endDate;

    public Coupon() {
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public BigDecimal getDecreasePrice() {
        return decreasePrice;
    }

    public void setDecreasePrice(BigDecimal decreasePrice) {
        this.decreasePrice = decreasePrice;
    }

    public BigDecimal getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(BigDecimal minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public String getUseScopeName() {
        return useScopeName;
    }

    public void setUseScopeName(String useScopeName) {
        this.useScopeName = useScopeName;
    }

    public String getUsePlatformName() {
        return usePlatformName;
    }

    public void setUsePlatformName(String usePlatformName) {
        this.usePlatformName = usePlatformName;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

}

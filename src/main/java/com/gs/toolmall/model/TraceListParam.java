/*
 * Serializable set of list filters recorded for statistics: ids named activity, brand, coupon,
 * hot, product category and promotion, plus a search keyword. Each field is public with a plain
 * getter and setter, and nothing here ties the fields to each other.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 统计: 列表参数
 */
public class TraceListParam implements Serializable {

    /**
     * Every id is a String, not a number, so values pass through as given with no parsing; a
     * filter not set stays null, and setting one never clears the others.
     */
    public String activityId;
    public String brandId;
    public String couponId;
    public String hotId;
    public String productCategoryId;
    public String promotionId;
    /**
     * Free text rather than an id; it can be set together with any of the id filters.
     */
    public String searchKeyWord;

    public TraceListParam() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getHotId() {
        return hotId;
    }

    public void setHotId(String hotId) {
        this.hotId = hotId;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

}

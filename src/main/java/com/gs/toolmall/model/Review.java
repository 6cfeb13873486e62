/*
 * Holds one review with plain accessors: the order item it belongs to, the text, a score, the
 * creation date, the reviewer's name, and the product's image, name and specification text.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.Date;

/**
 * 评价
 */
public class Review implements Serializable {

    /**
     * orderItemId links the review to an order item by id; it is a Long and may be null.
     */
    public Long orderItemId;
    public String content;
    /**
     * score is a primitive int, so an unset score reads 0, and no range is enforced here.
     */
    public int score;
    /**
     * Date is mutable, and the getter and setter pass the same object, so changing that Date
     * elsewhere also changes this review.
     */
    public Date createDate;
    public String memberName;
    public String productImage;
    public String productName;
    public String productSpecs;

    public Review() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(Long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSpecs() {
        return productSpecs;
    }

    public void setProductSpecs(String productSpecs) {
        this.productSpecs = productSpecs;
    }

}

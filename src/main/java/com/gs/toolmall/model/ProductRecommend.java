/*
 * Describes a recommended product by id, name, image address, two prices and an int state, with
 * accessors, serializable for passing between components.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 推荐商品
 */
public class ProductRecommend implements Serializable {

    /**
     * productId is a Long wrapper and may be null.
     */
    public Long productId;
    public String name;
    public String imageUrl;
    /**
     * Both prices are BigDecimal and may be null; promotionPrice stays null unless it is set.
     */
    public BigDecimal price;
    public BigDecimal promotionPrice;
    /**
     * state is a primitive int, so it reads 0 when never set; this class defines no meaning for
     * its values.
     */
    public int state;

    public ProductRecommend() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(BigDecimal promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}

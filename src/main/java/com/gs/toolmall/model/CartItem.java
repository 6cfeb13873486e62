/*
 * A serializable line of a cart. It combines a quantity and a selection flag with a Product, a
 * Promotion, merchant details, three decimal amounts and a list of GiftItem entries. Accessors
 * only read and write the public fields, and no total is derived from quantity and price here.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车项
 */
public class CartItem implements Serializable {

    public Long id;
    /**
     * A boxed Integer, so "never set" (null) is distinct from a quantity of 0. Unboxing a null
     * value into an int throws NullPointerException.
     */
    public Integer quantity;
    /**
     * A boxed Boolean with three states: null, true and false. Writing if (item.getSelected())
     * throws NullPointerException when it is null, so compare with Boolean.TRUE.equals(...)
     * instead.
     */
    public Boolean selected;
    public Product product;
    public Promotion promotion;
    public Long merchantId;
    public String merchantName;
    /**
     * The three amounts below are BigDecimal. BigDecimal.equals also compares scale, so 5.0 and
     * 5.00 are not equal. Use compareTo when comparing prices.
     */
    public BigDecimal displayPrice;
    public BigDecimal delPrice;
    public BigDecimal cartDiscountAmount;
    /**
     * The gift list is kept by reference, with no copy, and stays null until setGiftItems is
     * called.
     */
    public List<GiftItem> giftItems;

    public CartItem() {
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public BigDecimal getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(BigDecimal displayPrice) {
        this.displayPrice = displayPrice;
    }

    public BigDecimal getDelPrice() {
        return delPrice;
    }

    public void setDelPrice(BigDecimal delPrice) {
        this.delPrice = delPrice;
    }

    public BigDecimal getCartDiscountAmount() {
        return cartDiscountAmount;
    }

    public void setCartDiscountAmount(BigDecimal cartDiscountAmount) {
        this.cartDiscountAmount = cartDiscountAmount;
    }

    public List<GiftItem> getGiftItems() {
        return giftItems;
    }

    public void setGiftItems(List<GiftItem> giftItems) {
        this.giftItems = giftItems;
    }

}

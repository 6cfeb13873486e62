/*
 * Holds one line of an order as public fields with matching getters and setters, serializable so
 * it can be passed between components. Besides its own name, prices and quantity, it links to the
 * full Product through appProduct. It also carries the refund state and refund photo addresses,
 * and nests gift lines as further OrderItem objects in giftItems.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单项
 */
public class OrderItem implements Serializable {

    public Long id;
    public String sn;
    public String name;
    public String thumbnail;
    public String brandName;
    public String makerModel;
    public String descble;
    /**
     * Prices are BigDecimal, so amounts keep exact decimal digits; either one may be null when it
     * is not set.
     */
    public BigDecimal price;
    public BigDecimal finalPrice;
    /**
     * This is a primitive int, so an item whose quantity is never set reads as 0 rather than null.
     */
    public int quantity;
    /**
     * The flags below use Boolean wrappers and have three states: true, false, or null when never
     * set. Code that unboxes them in a plain if must check for null first.
     */
    public Boolean displayPrice;
    public Boolean showFreePrice;
    public Boolean xFreeYItem;
    public Boolean isReviewed;
    /**
     * This is null until set; otherwise it holds one of the three RefundStatus values below.
     */
    public RefundStatus refundStatus;
    /**
     * 退款凭证照片地址
     */
    public List<String> refundImages;
    public Product appProduct;
    /**
     * Each gift is itself an OrderItem and may carry its own giftItems, so code walking the gifts
     * must stop on null or empty lists.
     */
    public List<OrderItem> giftItems;

    public OrderItem() {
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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMakerModel() {
        return makerModel;
    }

    public void setMakerModel(String makerModel) {
        this.makerModel = makerModel;
    }

    public String getDescble() {
        return descble;
    }

    public void setDescble(String descble) {
        this.descble = descble;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(BigDecimal finalPrice) {
        this.finalPrice = finalPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Boolean getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(Boolean displayPrice) {
        this.displayPrice = displayPrice;
    }

    public Boolean getShowFreePrice() {
        return showFreePrice;
    }

    public void setShowFreePrice(Boolean showFreePrice) {
        this.showFreePrice = showFreePrice;
    }

    public Boolean getxFreeYItem() {
        return xFreeYItem;
    }

    public void setxFreeYItem(Boolean xFreeYItem) {
        this.xFreeYItem = xFreeYItem;
    }

    public Boolean getIsReviewed() {
        return isReviewed;
    }

    public void setIsReviewed(Boolean isReviewed) {
        this.isReviewed = isReviewed;
    }

    public RefundStatus getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(RefundStatus refundStatus) {
        this.refundStatus = refundStatus;
    }

    public List<String> getRefundImages() {
        return refundImages;
    }

    public void setRefundImages(List<String> refundImages) {
        this.refundImages = refundImages;
    }

    public Product getAppProduct() {
        return appProduct;
    }

    public void setAppProduct(Product appProduct) {
        this.appProduct = appProduct;
    }

    public List<OrderItem> getGiftItems() {
        return giftItems;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getGiftItems.
     */
    public void setGiftItems(List<OrderItem> giftItems) {
        this.giftItems = giftItems;
    }

    /**
     * The constant names are exactly what name() returns and what valueOf matches, so renaming one
     * changes those strings.
     */
    public enum RefundStatus {
        unapply, applying, applied
    }

}

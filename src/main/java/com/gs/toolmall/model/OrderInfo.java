/*
 * Carries one order: its identity and shop, money totals, advance-sale details, coupons, shipping
 * method, line items, and a set of permission-style flags. Every field is public with a matching
 * getter and setter, and nothing here computes or checks a value. Relations such as amountPayable
 * against amount, freight and couponDiscount therefore hold only if whoever fills the object keeps
 * them. Because the class is Serializable, each nested object and list element must be
 * serializable too when present.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单
 */
public class OrderInfo implements Serializable {

    /**
     * id and merchantId are boxed Longs, so they stay null when absent, and unboxing them
     * unchecked throws NullPointerException.
     */
    public Long id;
    public String sn;
    public String shopName;
    public Long merchantId;
    public String memo;
    public String orderStatusName;
    /**
     * This is a primitive int, so an unset quantity reads as 0, not null.
     */
    public int quantity;
    /**
     * Money fields are BigDecimal and each may be null. Compare them with compareTo rather than
     * equals, because equals also compares scale, so 1.0 and 1.00 are unequal under equals but
     * compare as 0.
     */
    public BigDecimal amount;
    public BigDecimal amountPayable;
    public BigDecimal freight;
    public BigDecimal couponDiscount;
    public BigDecimal orderAdvanceBefores;
    public BigDecimal orderAdvanceOffsets;
    /**
     * These are primitive longs, so an unset date reads as 0 and cannot be told apart from a
     * missing value.
     */
    public long advanceBeginDate;
    public long advanceEndDate;
    public AdvanceProduct advanceProduct;
    /**
     * These three are boxed Boolean, unlike the primitive flags further down, so they can be null.
     * Using one directly in an if statement unboxes it and throws NullPointerException when it is
     * null.
     */
    public Boolean afterpriceEnable;
    public Boolean beforepriceEnable;
    public Boolean orderorderAdvance;
    /**
     * This nested object carries its own int type. Nothing in this class derives the Boolean field
     * above from it or keeps the two in step.
     */
    public OrderAdvance orderAdvance;
    /**
     * couponCode holds one CouponCode and validCouponCodes a list of them. Nothing here requires
     * the single one to be a member of the list.
     */
    public CouponCode couponCode;
    /**
     * Lists are stored by reference: the setter keeps the caller's list and the getter returns
     * that same list, so edits made through either side show in the other.
     */
    public List<CouponCode> validCouponCodes;
    public ShippingMethod shippingMethod;
    public List<OrderItem> appOrderItems;
    /**
     * These primitive flags each default to false and are independent of one another, so any
     * combination may be set. Their accessors use the is prefix, whereas the boxed Boolean fields
     * use get.
     */
    public boolean cancelEnable;
    public boolean confirmReceiveEnable;
    public boolean expressViewEnable;
    public boolean myReviewsEnable;
    public boolean payEnable;
    public boolean remindShippingEnable;
    public boolean reviewEnable;
    public boolean showShareBtn;

    public OrderInfo() {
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(BigDecimal amountPayable) {
        this.amountPayable = amountPayable;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(BigDecimal couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public BigDecimal getOrderAdvanceBefores() {
        return orderAdvanceBefores;
    }

    public void setOrderAdvanceBefores(BigDecimal orderAdvanceBefores) {
        this.orderAdvanceBefores = orderAdvanceBefores;
    }

    public BigDecimal getOrderAdvanceOffsets() {
        return orderAdvanceOffsets;
    }

    public void setOrderAdvanceOffsets(BigDecimal orderAdvanceOffsets) {
        this.orderAdvanceOffsets = orderAdvanceOffsets;
    }

    public long getAdvanceBeginDate() {
        return advanceBeginDate;
    }

    public void setAdvanceBeginDate(long advanceBeginDate) {
        this.advanceBeginDate = advanceBeginDate;
    }

    public long getAdvanceEndDate() {
        return advanceEndDate;
    }

    public void setAdvanceEndDate(long advanceEndDate) {
        this.advanceEndDate = advanceEndDate;
    }

    public AdvanceProduct getAdvanceProduct() {
        return advanceProduct;
    }

    public void setAdvanceProduct(AdvanceProduct advanceProduct) {
        this.advanceProduct = advanceProduct;
    }

    public Boolean getAfterpriceEnable() {
        return afterpriceEnable;
    }

    public void setAfterpriceEnable(Boolean afterpriceEnable) {
        this.afterpriceEnable = afterpriceEnable;
    }

    public Boolean getBeforepriceEnable() {
        return beforepriceEnable;
    }

    public void setBeforepriceEnable(Boolean beforepriceEnable) {
        this.beforepriceEnable = beforepriceEnable;
    }

    public Boolean getOrderorderAdvance() {
        return orderorderAdvance;
    }

    public void setOrderorderAdvance(Boolean orderorderAdvance) {
        this.orderorderAdvance = orderorderAdvance;
    }

    public OrderAdvance getOrderAdvance() {
        return orderAdvance;
    }

    public void setOrderAdvance(OrderAdvance orderAdvance) {
        this.orderAdvance = orderAdvance;
    }

    public CouponCode getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(CouponCode couponCode) {
        this.couponCode = couponCode;
    }

    public List<CouponCode> getValidCouponCodes() {
        return validCouponCodes;
    }

    public void setValidCouponCodes(List<CouponCode> validCouponCodes) {
        this.validCouponCodes = validCouponCodes;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(ShippingMethod shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers that iterate it must
     * check for null first.
     */
    public List<OrderItem> getAppOrderItems() {
        return appOrderItems;
    }

    public void setAppOrderItems(List<OrderItem> appOrderItems) {
        this.appOrderItems = appOrderItems;
    }

    public boolean isCancelEnable() {
        return cancelEnable;
    }

    public void setCancelEnable(boolean cancelEnable) {
        this.cancelEnable = cancelEnable;
    }

    public boolean isConfirmReceiveEnable() {
        return confirmReceiveEnable;
    }

    public void setConfirmReceiveEnable(boolean confirmReceiveEnable) {
        this.confirmReceiveEnable = confirmReceiveEnable;
    }

    public boolean isExpressViewEnable() {
        return expressViewEnable;
    }

    public void setExpressViewEnable(boolean expressViewEnable) {
        this.expressViewEnable = expressViewEnable;
    }

    public boolean isMyReviewsEnable() {
        return myReviewsEnable;
    }

    public void setMyReviewsEnable(boolean myReviewsEnable) {
        this.myReviewsEnable = myReviewsEnable;
    }

    /**
     * Reflects only the stored flag: nothing here compares it with amountPayable or any other
     * field.
     */
    public boolean isPayEnable() {
        return payEnable;
    }

    public void setPayEnable(boolean payEnable) {
        this.payEnable = payEnable;
    }

    public boolean isRemindShippingEnable() {
        return remindShippingEnable;
    }

    public void setRemindShippingEnable(boolean remindShippingEnable) {
        this.remindShippingEnable = remindShippingEnable;
    }

    public boolean isReviewEnable() {
        return reviewEnable;
    }

    public void setReviewEnable(boolean reviewEnable) {
        this.reviewEnable = reviewEnable;
    }

    public boolean isShowShareBtn() {
        return showShareBtn;
    }

    public void setShowShareBtn(boolean showShareBtn) {
        this.showShareBtn = showShareBtn;
    }

}

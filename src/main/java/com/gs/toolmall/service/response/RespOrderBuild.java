/*
 * Groups what the checkout page needs from one reply, and each value can be set through its public
 * field or its setter. It declares no constructor of its own, so creating it runs only
 * RespStatus's constructor.
 */
package com.gs.toolmall.service.response;

import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.ShippingMethod;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单结算: 作为 "orderBuild" 传给结算页
 */
public class RespOrderBuild extends RespStatus {
    /**
     * 收货地址（默认或已选的），没有时为空
     */
    public Address receiver;
    /**
     * 按商家拆分的订单
     */
    public List<OrderInfo> appOrderInfos;
    /**
     * 可选的配送方式
     */
    public List<ShippingMethod> shippingMethods;
    /**
     * 是否支持货到付款
     */
    public boolean supportOffline;
    /**
     * 应付总额
     */
    public BigDecimal amountPayable;

    public Address getReceiver() {
        return receiver;
    }

    public void setReceiver(Address receiver) {
        this.receiver = receiver;
    }

    public List<OrderInfo> getAppOrderInfos() {
        return appOrderInfos;
    }

    public void setAppOrderInfos(List<OrderInfo> appOrderInfos) {
        this.appOrderInfos = appOrderInfos;
    }

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public void setShippingMethods(List<ShippingMethod> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    /**
     * supportOffline is a primitive, so a reply that leaves it out reads as false rather than
     * null; the getter uses get, not is.
     */
    public boolean getSupportOffline() {
        return supportOffline;
    }

    public void setSupportOffline(boolean supportOffline) {
        this.supportOffline = supportOffline;
    }

    /**
     * BigDecimal keeps the total as an exact decimal, with no binary rounding on money; it stays
     * null when unset.
     */
    public BigDecimal getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(BigDecimal amountPayable) {
        this.amountPayable = amountPayable;
    }

}

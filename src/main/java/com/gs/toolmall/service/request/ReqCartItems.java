/*
 * Serializable checkout request that carries a list of product ids, a list of quantities and a
 * Session, plus a single cart item id and a selected flag. Every field is public and also has a
 * plain getter and setter.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 购物车提交订单（结算）
 */
public class ReqCartItems implements Serializable {
    /**
     * Stored by reference: setProductIds and setQuantities keep the caller's list, so later
     * changes to that list show up in this request.
     */
    public List<Long> productIds;
    public List<Integer> quantities;
    public Session session;
    /**
     * Boxed Long and Boolean start as null, so an unset value stays distinct from 0 or false.
     */
    public Long cartItemId;
    public Boolean selected;

    public ReqCartItems() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Long> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<Long> productIds) {
        this.productIds = productIds;
    }

    public List<Integer> getQuantities() {
        return quantities;
    }

    public void setQuantities(List<Integer> quantities) {
        this.quantities = quantities;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Long getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(Long cartItemId) {
        this.cartItemId = cartItemId;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}

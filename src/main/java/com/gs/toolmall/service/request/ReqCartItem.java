/*
 * Serializable request body for a cart operation: product id, quantity, cart item id, a selected
 * flag and the session, with plain accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

/**
 * 购物车项
 */
public class ReqCartItem implements Serializable {

    /**
     * All fields are boxed, so any the caller leaves unset stay null instead of 0 or false, and
     * one body type can carry just the fields a given cart call uses.
     */
    public Long productId;
    public Integer quantity;
    public Long cartItemId;
    public Boolean selected;
    public Session session;

    public ReqCartItem() {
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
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

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

}

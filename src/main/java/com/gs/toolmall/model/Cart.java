/*
 * A serializable value object for a cart. It holds an id, a token string, a list of CartItem
 * entries, a decimal total and a quantity count. The getters and setters only read and write the
 * public fields, so nothing here keeps the total or the count consistent with the item list.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车
 */
public class Cart implements Serializable {

    public Long cartId;
    public String cartToken;
    /**
     * The list is stored by reference, and setCartItems does not copy it. Later edits to the
     * caller's list are visible through getCartItems.
     */
    public List<CartItem> cartItems;
    /**
     * BigDecimal keeps money exact, with no binary rounding. The field is null until set, so
     * arithmetic on it needs a null check first.
     */
    public BigDecimal selectedTotal;
    /**
     * This is a primitive int, so an unset cart reports 0 rather than null.
     */
    public int quantities;

    public Cart() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public BigDecimal getSelectedTotal() {
        return selectedTotal;
    }

    public void setSelectedTotal(BigDecimal selectedTotal) {
        this.selectedTotal = selectedTotal;
    }

    public int getQuantities() {
        return quantities;
    }

    public void setQuantities(int quantities) {
        this.quantities = quantities;
    }

}

/*
 * Serializable request body for deleting several favorites in one call: a list of product ids plus
 * the session.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;
import java.util.List;

/**
 * 批量删除收藏
 */
public class ReqDeleteFavorites implements Serializable {

    /**
     * The list is kept by reference, so edits the caller makes after setting it change what is
     * sent.
     */
    public List<Long> productIds;
    public Session session;

    public ReqDeleteFavorites() {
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

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

}

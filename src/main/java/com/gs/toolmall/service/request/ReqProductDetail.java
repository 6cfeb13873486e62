/*
 * Serializable product-detail request that pairs a product id with the Session, exposed as public
 * fields and through accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

/**
 * <p/>
 * Description: 商品详情请求
 */
public class ReqProductDetail implements Serializable {
    /**
     * Boxed Long, so it stays null until set rather than defaulting to 0.
     */
    public Long productId;
    public Session session;

    public ReqProductDetail() {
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

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}

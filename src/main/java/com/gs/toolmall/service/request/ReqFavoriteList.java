/*
 * Serializable request body for one page of favorites: the session plus a Pagination, with plain
 * accessors.
 */
package com.gs.toolmall.service.request;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;

import java.io.Serializable;

/**
 * 收藏列表
 */
public class ReqFavoriteList implements Serializable {

    public Session session;
    /**
     * Stored by reference, so changing the same Pagination object between requests changes what
     * the next request carries.
     */
    public Pagination pagination;

    public ReqFavoriteList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

}

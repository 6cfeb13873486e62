/*
 * Response with one page of favorites: extends RespStatus and adds the Favorite list in data and
 * the paging details in paginated, each with a plain getter and setter.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Favorite;
import com.gs.toolmall.model.Paginated;

import java.util.List;

/**
 * 收藏列表
 */
public class RespFavoriteList extends RespStatus {

    public List<Favorite> data;
    /**
     * Kept beside data, so a reader needs both fields to place this page within the full list.
     */
    public Paginated paginated;

    public RespFavoriteList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Favorite> getData() {
        return data;
    }

    public void setData(List<Favorite> data) {
        this.data = data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }

}

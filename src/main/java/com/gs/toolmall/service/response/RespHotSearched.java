/*
 * Carries the hot-search reply: the popular terms, the user's past searches and paging info, next
 * to the status inherited from RespStatus.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Paginated;

import java.util.List;

/**
 * 热门搜索
 */
public class RespHotSearched extends RespStatus {

    /**
     * Popular search terms as plain strings; null until the reply or setData fills it.
     */
    public List<String> data;
    /**
     * Earlier searches, kept apart from data; null when the reply leaves them out.
     */
    public List<String> searchHistories;
    public Paginated paginated;

    public RespHotSearched() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<String> getSearchHistories() {
        return searchHistories;
    }

    public void setSearchHistories(List<String> searchHistories) {
        this.searchHistories = searchHistories;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }

}

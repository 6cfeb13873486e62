/*
 * Response with the order search history: extends RespStatus and adds the past search strings as a
 * List in data.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * 订单搜索历史
 */
public class RespHistoryList extends RespStatus {

    public List<String> data;

    public RespHistoryList() {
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

}

/*
 * Carries the region list reply, a list of Region entries in data beside the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Region;

import java.util.List;

/**
 * 地区
 */
public class RespRegion extends RespStatus {

    /**
     * No paging field, so the whole list comes in one reply.
     */
    public List<Region> data;

    public RespRegion() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Region> getData() {
        return data;
    }

    public void setData(List<Region> data) {
        this.data = data;
    }

}

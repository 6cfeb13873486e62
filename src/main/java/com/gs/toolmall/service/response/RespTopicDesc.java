/*
 * Carries the topic reply, an ActivityData payload in data next to the inherited status.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.ActivityData;

/**
 * 专题
 */
public class RespTopicDesc extends RespStatus {

    /**
     * Null until set by the reply or setData.
     */
    public ActivityData data;

    public RespTopicDesc() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public ActivityData getData() {
        return data;
    }

    public void setData(ActivityData data) {
        this.data = data;
    }

}

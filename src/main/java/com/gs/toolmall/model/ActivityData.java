/*
 * Serializable model that declares no fields, so instances hold no data of their own.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 专题
 */
public class ActivityData implements Serializable {

    public ActivityData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}

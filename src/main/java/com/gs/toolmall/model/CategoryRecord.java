/*
 * A serializable type with no fields, whose only member is its no-argument constructor.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 分类更新记录
 */
public class CategoryRecord implements Serializable {

    public CategoryRecord() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}

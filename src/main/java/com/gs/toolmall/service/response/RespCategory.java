/*
 * Response for categories: extends RespStatus and adds a List of Category in data, with a plain
 * getter and setter.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Category;

import java.util.List;

/**
 * 分类
 */
public class RespCategory extends RespStatus {

    public List<Category> data;

    public RespCategory() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }

}

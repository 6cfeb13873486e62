/*
 * LinearLayoutManager whose only change is forcing isAutoMeasureEnabled to true, so RecyclerView
 * takes its size from the laid-out children, as under wrap_content.
 */
package com.gs.toolmall.widgets.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 嵌在 ScrollView 中时按全部条目的高度测量 RecyclerView 的 LinearLayoutManager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // wrap_content 时量出全部条目
        return true;
    }
}

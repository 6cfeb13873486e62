/*
 * The same HomeCell adapter with tag-JSON clicks as AllRecyclerViewAdapter, differing only in the
 * row layout it inflates.
 */
package com.gs.toolmall.view.home.adapter;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.HomeCell;

import java.util.List;

/**
 * 旧版首页推荐横向列表，每项显示图片与标题；点击时把该项的 JSON 交给监听者（同“全部分类”宫格，只是每项的布局不同）
 */
public class RecommendRecyclerViewAdapter extends AllRecyclerViewAdapter {

    public RecommendRecyclerViewAdapter(Context context, List<HomeCell> list) {
        super(context, list);
        // Set right after super, so it is in place before any holder is inflated.
        itemLayout = R.layout.home_recommend_list_item;

        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}

/*
 * Wraps one RecyclerView item view in a ViewHolder, passing it straight to the superclass with no
 * other state or binding logic.
 */
package com.gs.toolmall.widgets.SuperSwipeRefreshLayout;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    public BaseViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}

/*
 * Subclass of FullyLinearLayoutManager with no behavior of its own. Its single constructor only
 * forwards the context, so it measures exactly like its parent.
 */
package com.gs.toolmall.widgets.common;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * FullyLinearLayoutManager 的另一份(BidaFragment 用)
 */
public class FullyLinearLayoutManagerExtra extends FullyLinearLayoutManager {

    public FullyLinearLayoutManagerExtra(Context context) {
        super(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}

/*
 * Subclass of XListView that adds no behavior of its own. Each constructor passes its arguments
 * straight to the matching superclass constructor, and the nested listener interface extends
 * IXListViewListener without declaring any methods.
 */
package com.gs.toolmall.widgets.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 购物车用的 XListView，监听接口为 IXListViewListenerCart
 */
public class XListViewCart extends XListView {

    public interface IXListViewListenerCart extends IXListViewListener {
    }

    public XListViewCart(Context context) {
        super(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public XListViewCart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewCart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * WebView subclass that adds only constructors; the one-argument form delegates with null
 * attributes, so it can be created in code or from XML.
 */
package com.gs.toolmall.view.product.DragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 商品详情第二页的网页视图（图文详情、规格参数、评价）；滚到顶部后由外层 DragLayout 接手下拉回第一页
 */
public class CustWebView extends WebView {

	public CustWebView(Context context) {
		this(context, null);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}

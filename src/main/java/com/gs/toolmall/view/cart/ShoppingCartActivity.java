/*
 * Measures how long the shopping cart screen is visible: onResume stores the start time, and
 * onPause sends a page record with start and end milliseconds through TraceUtil.
 */
package com.gs.toolmall.view.cart;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gs.toolmall.R;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.util.TraceUtil;

public class ShoppingCartActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shopping_cart_activity);
	}

	public long traceStartTime = -1;

	@Override
	public void onResume() {
		super.onResume();

		// 记录开启时间
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();

		// 进行记录
		TracePage page = new TracePage();
		page.setPagename("购物车");
		page.setType("1");

		// Both times are sent as decimal strings of epoch milliseconds.
		page.setStart_time("" + traceStartTime);
		page.setEnd_time("" + System.currentTimeMillis());

		TraceUtil util = new TraceUtil();
		util.logPage(this, page);
	}

}

/*
 * Single-choice list of refund reasons on top of ChoiceAdapter, using the refund_cell layout; each
 * reason string is shown as its own label.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.view.order.adapter.ChoiceAdapter;

import java.util.List;

/**
 * 退款原因单选列表；index 为当前选中的行，由调用方点击时改写后刷新。
 */
public class OrderRefundAdapter extends ChoiceAdapter<String> {

	public OrderRefundAdapter(Context context, List<String> list, int index) {
		super(context, list, index, R.layout.refund_cell);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected String name(String item) {
		return item;
	}
}

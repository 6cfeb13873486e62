/*
 * Shows shipping methods in the shared single-choice list with the shipping_cell layout, labelling
 * each row with the method's name.
 */
package com.gs.toolmall.view.order.adapter;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ShippingMethod;

import java.util.List;

/**
 * 配送方式单选列表；index 为当前选中的行，由调用方点击时改写后刷新。
 */
public class ShippingAdapter extends ChoiceAdapter<ShippingMethod> {

	public ShippingAdapter(Context context, List<ShippingMethod> list, int index) {
		super(context, list, index, R.layout.shipping_cell);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected String name(ShippingMethod item) {
		return item.getName();
	}
}

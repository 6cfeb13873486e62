/*
 * Shows the coupons usable for an order in the shared single-choice list, using the
 * coupon_code_cell layout and labelling each row with the name of the coupon linked to that code.
 */
package com.gs.toolmall.view.order.adapter;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;

import java.util.List;

/**
 * 订单可用优惠券单选列表；index 为当前选中的行，由调用方点击时改写后刷新。
 */
public class CouponCodeAdapter extends ChoiceAdapter<CouponCode> {

	public CouponCodeAdapter(Context context, List<CouponCode> list, int index) {
		super(context, list, index, R.layout.coupon_code_cell);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected String name(CouponCode item) {
		return item.getCoupon().getName();
	}
}

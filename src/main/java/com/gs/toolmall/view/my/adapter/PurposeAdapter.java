/*
 * Single-choice list of purchase purposes that shows each string item as its own label; the row
 * first selected is the saved purpose's position in the list, -1 when it is absent or the list is
 * null.
 */
package com.gs.toolmall.view.my.adapter;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.view.order.adapter.ChoiceAdapter;

import java.util.List;

/**
 * 购物目的单选列表；打开时选中已保存的目的（不在列表中时不选中任何行），index 由调用方点击时改写后刷新。
 */
public class PurposeAdapter extends ChoiceAdapter<String> {

	public PurposeAdapter(Context context, List<String> list, String memberPurpose) {
		super(context, list, list == null ? -1 : list.indexOf(memberPurpose), R.layout.purpose_cell);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected String name(String item) {
		return item;
	}
}

package com.gs.toolmall.view.my.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

import java.util.List;

/**
 * 购物目的单选列表；打开时选中已保存的目的，index 由调用方点击时改写后刷新。
 */
public class PurposeAdapter extends BaseAdapter {
	public int index;
	private Context context;
	private List<String> list;
	private LayoutInflater inflater;

	public PurposeAdapter(Context context, List<String> list, String memberPurpose) {
		this.context = context;
		this.list = list;
		// 已保存的目的不在列表中时不选中任何行
		this.index = list == null ? -1 : list.indexOf(memberPurpose);
		this.inflater = LayoutInflater.from(context);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.purpose_cell, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position));
		// 选中行显示红色勾选
		if (position == index) {
			holder.check.setImageResource(R.mipmap.check_pay_true);
		} else {
			holder.check.setImageResource(R.mipmap.check_pay_false);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private ImageView check;

		ViewHolder() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}
}

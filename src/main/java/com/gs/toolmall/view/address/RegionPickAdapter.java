/*
 * List adapter that shows the name of each Region in the given list, one region_pick_cell row per
 * entry, and reuses recycled rows.
 */
package com.gs.toolmall.view.address;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Region;

import java.util.ArrayList;

/**
 * 地区选择列表，每行显示一个地区名
 */
public class RegionPickAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Region> list;
	private LayoutInflater inflater;

	public RegionPickAdapter(Context context, ArrayList<Region> list) {
		this.context = context;
		// The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.region_pick_cell, null);
			name = (TextView) convertView.findViewById(R.id.region_name);
			// The row's TextView is stored as the tag, so a recycled row skips findViewById.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(list.get(position).name);
		return convertView;
	}
}

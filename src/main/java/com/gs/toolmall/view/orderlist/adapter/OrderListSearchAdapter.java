/*
 * Shows the strings in list as a simple list, one order_list_seach_cell row per entry, with the
 * string as the row's keyword text. The owner fills the public list, and the adapter reads it by
 * position.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gs.toolmall.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Filled directly by the owner; 20 is only the starting capacity, not a limit.
	 */
	public List<String> list = new ArrayList<String>(20);
	public Handler parentHandler ;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public OrderListSearchAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Inflates a new row on each call without consulting convertView and sets the string at
	 * position as its keyword.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		context.getResources();
		final ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.order_list_seach_cell, null);
		holder.keyword = (TextView) view.findViewById(R.id.keyword);
		holder.keyword.setText(list.get(position));
		return view;
	}

	class ViewHolder {
		private TextView keyword;
	}
}

/*
 * Shows a list of keyword strings in a RecyclerView and reports taps to one registered listener.
 * Binding stores each row's position in its view's tag, and a click reads that tag back and
 * forwards it as a decimal string.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.List;

public class OrderSearchRecyclerAdapter extends RecyclerView.Adapter<OrderSearchRecyclerAdapter.MyViewHolder>
		implements View.OnClickListener {
	private Context context;
	/**
	 * Kept by reference, so getItemCount and binding read the caller's list as it stands at that
	 * moment.
	 */
	private List<String> dataLists;
	private Handler handler;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public OrderSearchRecyclerAdapter(Context context, Handler handler, List<String> dataLists) {
		this.context = context;
		this.dataLists = dataLists;
		this.handler = handler;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView keyword;

		public MyViewHolder(View itemView) {
			super(itemView);
			keyword = (TextView) itemView.findViewById(R.id.keyword);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_seach_cell, parent, false);
		MyViewHolder myViewHolder = new MyViewHolder(view);
		// One listener instance serves every row, and rows are told apart only by the tag set in
		// onBindViewHolder.
		view.setOnClickListener(this);
		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, int i) {


		myViewHolder.keyword.setText(dataLists.get(i));
		// The position is autoboxed into an Integer tag, which onClick unboxes; for example,
		// binding row 3 makes a click report "3".
		myViewHolder.itemView.setTag(i);
	}

	@Override
	public int getItemCount() {
		return dataLists.size();
	}
	@Override
	public void onClick(View v) {
		int position = (int) v.getTag();
		// 通过外部接口将点击实现
		if (mOnItemClickListener != null) {
			// With no listener set, clicks are ignored.
			mOnItemClickListener.onItemClick(v, position + "");
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		// 设置接口
		this.mOnItemClickListener = listener;
	}
}

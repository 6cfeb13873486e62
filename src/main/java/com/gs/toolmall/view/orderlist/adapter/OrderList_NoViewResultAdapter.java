/*
 * Shows a list of Product entries as fixed-width product cards, each with an image, a name and a
 * price, built from order_list_no_result_cell. Each card's width is a fraction of the screen
 * width, so the adapter expects an Activity as its context. The owner fills the public list, and
 * getView reads it by position.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderList_NoViewResultAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Filled directly by the owner; 20 is only the starting capacity.
	 */
	public List<Product> list = new ArrayList<Product>(20);
	public Handler parentHandler ;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public OrderList_NoViewResultAdapter(Context context) {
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
	 * Inflates a fresh card on each call, without using convertView, and binds the product at
	 * position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		context.getResources();
		final ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.order_list_no_result_cell, null);
		holder.name =  (TextView) view.findViewById(R.id.name);
		holder.price =  (TextView) view.findViewById(R.id.price);
		holder.product_image = (ImageView) view.findViewById(R.id.product_image);
		holder.ll_product = (LinearLayout) view.findViewById(R.id.ll_product);
		final Product appProduct  = list.get(position);
		holder.name.setText(appProduct.getName());
		// The price is shown as "¥" followed by the value's string form, with no currency
		// formatting applied.
		holder.price.setText("¥"+appProduct.getPrice());
		Glide.with(context).load(appProduct.getImage()).into(holder.product_image);
		// Card width is the screen width in pixels divided by 3.5, cut toward zero; for example, a
		// 1080-pixel screen gives 308.57, so 308. The cast means context must be an Activity, or
		// this line throws ClassCastException.
		LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(Double.valueOf(CommonUtils.getWidthInPiexl((Activity) context)/3.5).intValue(), LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.ll_product.setLayoutParams(layoutParams);


		return view;
	}

	class ViewHolder {
		private ImageView product_image;
		private LinearLayout ll_product;
		private TextView name;
		private TextView price;
	}
}

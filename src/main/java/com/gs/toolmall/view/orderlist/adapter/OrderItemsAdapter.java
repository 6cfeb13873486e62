/*
 * Lists the products of one order, one row each with the HTML-unescaped name and specification, a
 * currency-formatted price, an "X" quantity and a thumbnail loaded with Glide; tapping a row opens
 * that product's detail. Callers fill or replace the public list and then call
 * notifyDataSetChanged.
 */
package com.gs.toolmall.view.orderlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品清单；调用方直接改写 list 后刷新
 */
public class OrderItemsAdapter extends BaseAdapter {
	/**
	 * Public so callers can fill it; getCount treats null as empty, but getItem and getView would
	 * throw on null.
	 */
	public List<OrderItem> list = new ArrayList<OrderItem>();
	private Context context;
	private LayoutInflater inflater;

	public OrderItemsAdapter(Context context) {
		this.context = context;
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
		// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_items_cell, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.prod_name = (TextView) convertView.findViewById(R.id.prod_name);
			holder.prod_spec = (TextView) convertView.findViewById(R.id.prod_spec);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderItem orderItem = list.get(position);
		// Names arrive HTML-escaped; unescapeHtml4 turns "&amp;" into "&" before display.
		holder.prod_name.setText(StringEscapeUtils.unescapeHtml4(orderItem.getName()));
		// The specification is set to "" when missing, so a recycled row never keeps the previous
		// item's text.
		if (orderItem.getAppProduct() == null || TextUtils.isEmpty(orderItem.getAppProduct().getSpecificationName())) {
			holder.prod_spec.setText("");
		} else {
			holder.prod_spec.setText(StringEscapeUtils.unescapeHtml4(orderItem.getAppProduct().getSpecificationName()));
		}
		holder.price.setText(AppSettingUtil.currency(orderItem.getPrice(), true));
		// For example, quantity 3 is shown as "X3".
		holder.quantity.setText("X" + orderItem.getQuantity());
		Glide.with(context).load(orderItem.getThumbnail()).into(holder.image);
		// 点击商品进入商品详情
		convertView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				// Items without an app product ignore the tap.
				if (orderItem.getAppProduct() == null) {
					return;
				}
				Intent intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("productId", orderItem.getAppProduct().getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView prod_name;
		private TextView prod_spec;
		private TextView price;
		private TextView quantity;

		ViewHolder() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}
}

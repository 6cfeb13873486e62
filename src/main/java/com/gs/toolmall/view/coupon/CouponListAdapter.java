/*
 * Backs the coupon list, binding each Coupon to a recycled row and turning exchange-button taps
 * into messages for the owning activity. The list is public and filled directly by the activity,
 * which calls notifyDataSetChanged afterwards. parentHandler must be set before any button is
 * tapped. Each inflated row gets its click listener once and finds its coupon through the position
 * stored in the button tag, which getView refreshes on every bind.
 */
package com.gs.toolmall.view.coupon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.util.AppSettingUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	/**
	 * Filled and cleared directly by the owning activity.
	 */
	public List<Coupon> list = new ArrayList<Coupon>();
	private Context context;
	private LayoutInflater inflater;
	public Handler parentHandler;

	public CouponListAdapter(Context context) {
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
		// The row position serves as the id, so ids change when the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.couponlist_cell, null);
			viewHolder.couponimage = (ImageView) convertView
					.findViewById(R.id.couponimage);
			viewHolder.coupon_point = (TextView) convertView
					.findViewById(R.id.coupon_point);
			viewHolder.coupon_name = (TextView) convertView
					.findViewById(R.id.coupon_name);
			viewHolder.effective_date = (TextView) convertView
					.findViewById(R.id.effective_date);
			viewHolder.btn_exchange = (Button) convertView
					.findViewById(R.id.btn_exchange);
			// Created once per inflated row; the position comes from the tag because the row may
			// later be rebound to another coupon.
			viewHolder.btn_exchange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 行视图会被复用，位置从按钮的tag中取
					int clickedPosition = (Integer) v.getTag();
					Message message = new Message();
					// what 1 matches the exchange branch of the activity's handler, and arg1
					// carries the coupon id as an int.
					message.what = 1;
					message.arg1 = list.get(clickedPosition).getId()
							.intValue();
					parentHandler.sendMessage(message);

				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Must run on every bind, reused rows included, or a tap would act on the coupon the row
		// showed before.
		viewHolder.btn_exchange.setTag(position);

        Coupon coupon = list.get(position);
		Glide.with(context)
				.load(coupon.getImage())
				.into(viewHolder.couponimage);
        viewHolder.coupon_point.setText("所需积分: " + coupon.getPoint());
        viewHolder.coupon_name.setText(coupon.getName());
		// Shows the validity range as the formatted begin and end dates joined by a dash.
		viewHolder.effective_date.setText(AppSettingUtil.formatDate(coupon.getBeginDate()) + " - "
                + AppSettingUtil.formatDate(coupon.getEndDate()));
		return convertView;
	}

	class ViewHolder {
		private ImageView couponimage;
		private TextView coupon_point;
		private TextView coupon_name;
		private TextView effective_date;
		private Button btn_exchange;
	}
}

/*
 * Binds coupons into pop_coupon_cell rows, showing the discount amount split into whole and
 * fractional parts, the usage scope, the coupon name and its validity period.
 */
package com.gs.toolmall.view.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.util.AppSettingUtil;

import java.util.List;
import java.util.Locale;

public class CouponAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Coupon> list;
	public int index;

	public CouponAdapter(Context ctx, List<Coupon> list) {
		context = ctx;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder stored in its tag; only a new row is inflated and has
		// its child views looked up.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pop_coupon_cell, null);
			holder.amout = (TextView) convertView.findViewById(R.id.amout);
			holder.amout2 = (TextView) convertView.findViewById(R.id.amout2);
			holder.platform = (TextView) convertView.findViewById(R.id.platform);
			holder.brief = (TextView) convertView.findViewById(R.id.brief);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Coupon c = list.get(position);
		Double d = c.getDecreasePrice().doubleValue();
		// Locale.US guarantees a dot as the decimal separator, which the split depends on; a comma
		// would leave a single element and ret[1] would fail. Example: 12.5 formats to "12.50" and
		// splits into "12" and "50".
		String[] ret = String.format(Locale.US, "%.2f", d).split("\\.");

		holder.amout.setText(ret[0]);
		// The fraction is shown with its leading dot, for example ".50", after passing through
		// fixCurrencyEx.
		holder.amout2.setText(AppSettingUtil.fixCurrencyEx("." + ret[1]));
		holder.platform.setText(c.getUseScopeName());
		holder.brief.setText(c.getName());
		// Begin and end dates are each formatted by formatDate2 and joined with " - ".
		holder.time.setText(AppSettingUtil.formatDate2(c.getBeginDate()) + " - "
				+ AppSettingUtil.formatDate2(c.getEndDate()));

		return convertView;
	}

	class ViewHolder {
		private TextView amout;
		private TextView amout2;
		private TextView platform;
		private TextView brief;
		private TextView time;
	}

}

/*
 * Backs single-choice lists. Each row shows a name that the subclass supplies through name(), plus
 * a check image that is on only for the row whose position equals the public index field.
 * Subclasses pass their row layout to the constructor. Callers move the check by changing index
 * and refreshing the list.
 */
package com.gs.toolmall.view.order.adapter;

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
 * 单选列表（配送方式、优惠券、退款原因、购物目的）：每行显示名称和勾选；index 为当前选中的行，由调用方点击时改写后刷新。
 */
public abstract class ChoiceAdapter<T> extends BaseAdapter {
	/**
	 * Position of the checked row. getView compares by equality, so a value outside 0 to
	 * getCount()-1, such as -1, leaves every row unchecked.
	 */
	public int index;
	private Context context;
	private List<T> list;
	private LayoutInflater inflater;
	/**
	 * Row layout resource; it must contain views with ids name and check, because getView casts
	 * them to TextView and ImageView.
	 */
	private int layout;

	public ChoiceAdapter(Context context, List<T> list, int index, int layout) {
		this.context = context;
		this.list = list;
		this.index = index;
		this.layout = layout;
		this.inflater = LayoutInflater.from(context);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * 行上显示的名称
	 */
	protected abstract String name(T item);

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no rows and getItem and
		// getView are not reached.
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
		// Recycled rows reuse the holder stored as the row's tag and skip findViewById. Both the
		// text and the check image are set on every call, so a reused row never keeps the previous
		// row's state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(name(list.get(position)));
		// 选中行显示红色勾选
		if (position == index) {
			holder.check.setImageResource(R.mipmap.check_pay_true);
		} else {
			holder.check.setImageResource(R.mipmap.check_pay_false);
		}
		return convertView;
	}

	/**
	 * Caches the two child views of a row; it is stored as the row's tag when the row is first
	 * inflated.
	 */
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

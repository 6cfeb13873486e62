/*
 * Renders a list of product attributes, one row each, showing the attribute name above a foldable
 * FlowLayout of option chips. Each chip is drawn from a selected or a normal layout, depending on
 * whether its text equals the value stored in selectedAttributes under the attribute's id. Tapping
 * a chip does not change that map itself; it only posts a message to the supplied Handler carrying
 * the attribute id. Tapping the row's header flips the fold state, turns the arrow image and
 * rebuilds the chips.
 */
package com.gs.toolmall.view.product.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.model.Attribute;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.FlowLayout;

import java.util.List;
import java.util.Map;

public class AttributeListViewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<Attribute> dataLists;
	private Handler mHandler;
	/**
	 * Must be assigned before the first bind, because every chip is matched against the value
	 * stored under its attribute's id.
	 */
	public Map<Integer,String> selectedAttributes;
	
	public AttributeListViewAdapter(Context context, List<Attribute> datas, Handler handler) {
		this.context = context;
		mInflater=LayoutInflater.from(context);
		dataLists = datas;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return dataLists.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.attribute_listview_item,null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.ll_all = (LinearLayout) convertView.findViewById(R.id.all);
			holder.all_image = (ImageView) convertView.findViewById(R.id.all_image);
			holder.flow = (FlowLayout) convertView.findViewById(R.id.flow);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are recycled, so fold state and arrow angle are reset on every bind; cancelling any
		// running animation first keeps it from overriding the reset rotation.
		holder.flow.setMaxLine(2);
		holder.flow.setFoldStatus(true);
		holder.all_image.animate().cancel();
		holder.all_image.setRotation(0);
		holder.title.setText(dataLists.get(position).getName());
		showFlow(holder, position);

		final ViewHolder finalHolder = holder;
		holder.ll_all.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Inverts the fold status: a folded row (true) opens with the arrow turned to 180
				// degrees, and an open row folds back to 0.
				boolean flg = (finalHolder.flow.getFoldStatus() == false) ? true : false;
				finalHolder.flow.setFoldStatus(flg);
	            if (flg) {
	            	finalHolder.all_image.animate().rotation(0);
	            } else {
	            	finalHolder.all_image.animate().rotation(180);
	            }
				showFlow(finalHolder, position);
			}
		});
		return convertView;
	}

	public class ViewHolder{
		TextView title;
		LinearLayout ll_all;
		ImageView all_image;
		FlowLayout flow;
	}

	public void showFlow(ViewHolder holder, final int position) {
		List<String> attributes = dataLists.get(position).getOptions();
		if (attributes != null && attributes.size() > 0) {
			// Existing chips are removed first so that rebinding a recycled row does not append a
			// second set.
			holder.flow.removeAllViews();

			for (final String name : attributes) {
				TextView tv = null;
				// Matched by text against the value selected for this attribute's id.
				if(name.equals(selectedAttributes.get(dataLists.get(position).getId()))){
					// Inflating with the flow as parent but not attached gives the chip its layout
					// parameters; addView below attaches it.
					tv = (TextView) mInflater.inflate(R.layout.flow_option_select, holder.flow, false);
				} else {
					tv = (TextView) mInflater.inflate(R.layout.flow_option_normal, holder.flow, false);
				}
				tv.setText(name);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The selection is checked again at click time. Example: with "Red" stored
						// under id 5, tapping "Red" sends HANDLER_REMOVE_ATTRIBUTE with no bundle,
						// while tapping "Blue" sends HANDLER_ADD_ATTRIBUTE with "attribute" set to
						// "Blue"; both messages carry 5 in arg1.
						Message msg = mHandler.obtainMessage();
						Log.e("product_list", "click attribute");
						// 判断name数组中是否已经存在
						if (name.equals(selectedAttributes.get(dataLists.get(position).getId()))) {
							msg.what = ProductListActivity.HANDLER_REMOVE_ATTRIBUTE;
						}
						else {
							msg.what = ProductListActivity.HANDLER_ADD_ATTRIBUTE;
							Bundle bundle = new Bundle();
							bundle.putString("attribute", name);
							msg.setData(bundle);
						}
						msg.arg1 = dataLists.get(position).getId();
						mHandler.sendMessage(msg);
					}
				});
				holder.flow.addView(tv);
			}
		}
	}


	/**
	 * 判断选项是否已经选择
	 */
	private boolean optionIsExists(String option) {
		boolean exists = false;
		// Scans the values of every attribute, so an option counts as chosen if any attribute id
		// holds the same text.
		for (String attr : selectedAttributes.values()) {
			if (option.equals(attr)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

}

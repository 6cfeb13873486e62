/*
 * Shows a full-screen list of shipping methods and reports the chosen row to a handler. A row tap
 * only moves the adapter's highlighted index. Confirm posts message 301 with that index in arg1
 * and the selectIndex given at construction echoed in arg2, then dismisses. A release above the
 * panel dismisses without sending a message.
 */
package com.gs.toolmall.view.order.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ShippingMethod;
import com.gs.toolmall.view.order.adapter.ShippingAdapter;

import java.util.List;

public class ShippingPopup extends PopupWindow {
	private Context mContext;
	private Handler handler;
	private View view;
	private ListView listView;
	private ShippingAdapter adapter;
	private TextView confirm;
	private int selectIndex;
	private View viewPlace;
	/**
	 * Holds the caller's list itself rather than a copy, so rows keep the caller's order and
	 * indexes.
	 */
	private List<ShippingMethod> data;
	private int way = 0;

	@SuppressLint("InflateParams")
	public ShippingPopup(final Context context, Handler handler, List<ShippingMethod> datas, int selectIndex) {
		this.mContext = context;
		this.handler = handler;
		this.data = datas;
		this.selectIndex = selectIndex;

		view = LayoutInflater.from(mContext).inflate(R.layout.pop_shipping, null);

		viewPlace = view.findViewById(R.id.viewPlace);
		// A spacer shows for one or two methods and hides from three upward.
		if (data.size() > 2) {
			viewPlace.setVisibility(View.GONE);
		} else {
			viewPlace.setVisibility(View.VISIBLE);
		}
		listView = (ListView) view.findViewById(R.id.list_view);
		// The highlight always starts at row 0 whatever selectIndex is; selectIndex is only passed
		// back through the confirm message.
		adapter = new ShippingAdapter(context, data, 0);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing is sent on a tap; the new index waits in the adapter until confirm reads
				// it.
				adapter.index = position;
				adapter.notifyDataSetChanged();
			}
		});

		confirm = (TextView) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				msg.what = 301;
				// Because the list is shown in the caller's order, this index points straight into
				// the caller's list.
				msg.arg1 = adapter.index;
				msg.arg2 = ShippingPopup.this.selectIndex;
				handler.sendMessage(msg);
				dismiss();
			}
		});

		setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View pop = view.findViewById(R.id.shipping_pop);
				// The panel's top edge within the full-screen root; a release above it closes the popup.
				int topHeight = pop.getTop();
				int popupTop = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && popupTop < topHeight) {
					dismiss();
				}
				// Returning true for every event, ACTION_DOWN included, keeps the rest of the
				// gesture coming here so the ACTION_UP check above can run.
				return true;
			}
		});
		// 设置PopupWindow的View
		this.setContentView(view);
		// 设置PopupWindow弹窗的宽高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹窗可获得焦点
		this.setFocusable(true);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 设置PopupWindow的动画
		this.setAnimationStyle(R.style.take_photo_anim);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
}

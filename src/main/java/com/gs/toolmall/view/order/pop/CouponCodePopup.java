/*
 * Shows a full-screen coupon picker for one order. It copies the given coupons into its own list
 * and adds a "no coupon" entry whose id is -1. A row tap only moves the adapter's highlighted
 * index. Confirm posts message 302 to the handler, with the order index in arg1 and the
 * highlighted row's id under "cid", then dismisses. Both confirm and a release above the panel
 * remove the added entry from the list before closing.
 */
package com.gs.toolmall.view.order.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.view.order.adapter.CouponCodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponCodePopup extends PopupWindow {
	private Context mContext;
	private Handler handler;
	private View view;
	private ListView listView;
	private CouponCodeAdapter adapter;
	private TextView confirm;
	private int selectIndex;
	private View viewPlace;
	/**
	 * The popup owns this list, so reordering it and adding the extra entry never change the list
	 * the caller passed in.
	 */
	private List<CouponCode> data = new ArrayList<CouponCode>();
	/**
	 * Extra entry that stands for using no coupon; its id of -1 is what confirm sends when this
	 * row is chosen.
	 */
	CouponCode code = new CouponCode();
	Coupon coupon = new Coupon();
	private int way = 0;

	@SuppressLint("InflateParams")
	public CouponCodePopup(final Context context, Handler handler, List<CouponCode> datas, final int ordersIndex, int selectIndex) {
		this.mContext = context;
		this.handler = handler;
		this.selectIndex = selectIndex;

		view = LayoutInflater.from(mContext).inflate(R.layout.pop_coupon_code, null);

		coupon.setName("不使用优惠券");
		code.setCoupon(coupon);
		code.setId((long) -1);
		// the selected coupon goes first, the "no coupon" entry first only when nothing is selected
		for (int i = 0; i < datas.size(); i++) {
			// Inserting at 0 puts the selected coupon ahead of those already added. For coupons
			// [A,B,C] with selectIndex 1 this builds [B,A,C] and then [B,A,C,none]; with
			// selectIndex -1 it builds [A,B,C] and then [none,A,B,C].
			if (i == selectIndex) {
				data.add(0, datas.get(i));
			} else {
				data.add(datas.get(i));
			}
		}
		if (selectIndex == -1) {
			data.add(0, code);
		} else {
			data.add(code);
		}
		viewPlace = view.findViewById(R.id.viewPlace);
		// The extra entry counts toward this size, so the spacer shows for one coupon plus "no
		// coupon" (2 rows) and hides from two coupons (3 rows) upward.
		if (data.size() > 2) {
			viewPlace.setVisibility(View.GONE);
		} else {
			viewPlace.setVisibility(View.VISIBLE);
		}
		listView = (ListView) view.findViewById(R.id.list_view);
		// The highlight starts at row 0, which by the ordering above is the current coupon or,
		// when none is selected, the "no coupon" entry.
		adapter = new CouponCodeAdapter(context, data, 0);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
				msg.what = 302;
				msg.arg1 = ordersIndex;
				Bundle bundle = new Bundle();
				// The id comes from whichever row is highlighted, so choosing the added entry
				// sends -1.
				bundle.putLong("cid", data.get(adapter.index).getId());
				msg.setData(bundle);
				handler.sendMessage(msg);
				// The id was already read into the bundle, so the extra entry can be dropped
				// before the popup closes.
				data.remove(code);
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
				View pop = view.findViewById(R.id.coupon_pop);
				// The panel's top edge within the full-screen root; a release above it closes the popup.
				int topHeight = pop.getTop();
				int popupTop = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && popupTop < topHeight) {
					data.remove(code);
					dismiss();
				}
				// Returning true for every event, including ACTION_DOWN, keeps the rest of the
				// gesture coming to this listener so the ACTION_UP check above can run.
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

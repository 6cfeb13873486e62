/*
 * Shows a full-screen popup listing the coupons that can be claimed for a product. Tapping a row
 * claims nothing itself: it posts a message to the handler passed in, with what set to
 * ProductDetailActivity.HANDLER_GET_COUPON, leaving the claim to whoever handles that message.
 * Tapping the close icon, or releasing a touch above the coupon panel, dismisses the popup. The
 * coupon list is shared with CouponAdapter, so list positions and data indexes match.
 */
package com.gs.toolmall.view.product.pop;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.adapter.CouponAdapter;

import java.util.List;

/**
 * 商品可领优惠券弹窗；点击一张优惠券，把它的 id（字符串）放在 "couponId" 里发给商品详情页领取
 */
public class CouponPopup extends PopupWindow {
	private Context mContext;
	private Handler handler;
	private View view;
	private ListView listView;
	private CouponAdapter adapter;
	private ImageView close;
	private List<Coupon> data;

	@SuppressLint("InflateParams")
	public CouponPopup(final Context context, Handler handler, List<Coupon> datas) {
		this.mContext = context;
		this.handler = handler;
		this.data = datas;

		view = LayoutInflater.from(mContext).inflate(R.layout.pop_coupon, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		adapter = new CouponAdapter(context, data);
		listView.setAdapter(adapter);
		// position comes from the ListView backed by CouponAdapter over the same data list, so
		// data.get(position) is the tapped coupon. obtainMessage ties the message to this handler,
		// so sendMessage delivers it there.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = CouponPopup.this.handler.obtainMessage();
				msg.what = ProductDetailActivity.HANDLER_GET_COUPON;
				Bundle bundle = new Bundle();
				bundle.putString("couponId", data.get(position).getId() + "");
				msg.setData(bundle);
				CouponPopup.this.handler.sendMessage(msg);
			}
		});

		close = (ImageView) view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setOutsideTouchable(true);
		// The content view fills the screen, so touches on the dimmed area reach this listener. An
		// ACTION_UP whose y lies above the top of the coupon_pop panel closes the popup. For
		// example, with the panel top at 800px, a release at y 300 dismisses but one at 900 does
		// not. Returning true consumes every touch that reaches the root view.
		view.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = view.findViewById(R.id.coupon_pop).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
					dismiss();
				}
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

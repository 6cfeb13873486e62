/*
 * Shows a full-screen chooser between the online row (way 0) and the offline row (way 1) and sends
 * the result to a handler. The way field is the shared state: it starts from wayType, each row's
 * listener updates it and swaps the two check images, and confirm posts message 105 with it in
 * arg1 before dismissing. When supportOffline is false, the offline row ignores taps and is drawn
 * greyed with its tip visible. A release above the panel dismisses without sending anything.
 */
package com.gs.toolmall.view.order.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

public class PaymentPopup extends PopupWindow {
	private Context mContext;
	private Handler handler;
	private View view;
	/**
	 * Controls the offline row: false makes its tap listener a no-op and shows the tip instead of
	 * hiding it.
	 */
	private boolean supportOffline = false;
	private ImageView imgOnline;
	private LinearLayout ll_online;
	private ImageView imgOffline;
	private TextView offline_title, offline_tip;
	private LinearLayout ll_offline;
	private TextView confirm;
	/**
	 * Current choice, 0 for the online row and 1 for the offline row; confirm sends it in arg1.
	 */
	private int way = 0;


	@SuppressLint("InflateParams")
	public PaymentPopup(final Context context, Handler handler, int wayType, boolean supportOffline) {
		this.mContext = context;
		this.handler = handler;
		this.way = wayType;
		this.supportOffline = supportOffline;

		view = LayoutInflater.from(mContext).inflate(R.layout.pop_payment, null);

		imgOnline = (ImageView) view.findViewById(R.id.img_online);
		ll_online = (LinearLayout) view.findViewById(R.id.ll_online);
		ll_online.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				imgOnline.setImageResource(R.mipmap.check_pay_true);
				imgOffline.setImageResource(R.mipmap.check_pay_false);
				way = 0;
			}
		});
		imgOffline = (ImageView) view.findViewById(R.id.img_offline);
		ll_offline = (LinearLayout) view.findViewById(R.id.ll_offline);
		ll_offline.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				// Without offline support the tap changes nothing, so way keeps its previous
				// value.
				if (supportOffline) {
					imgOnline.setImageResource(R.mipmap.check_pay_false);
					imgOffline.setImageResource(R.mipmap.check_pay_true);
					way = 1;
				}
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
				msg.what = 105;
				msg.arg1 = way;
				handler.sendMessage(msg);
				dismiss();
			}
		});

		// Marks the starting row from wayType. Any value other than 0 or 1 marks neither row here,
		// and confirm would then send that value unchanged unless a row is tapped.
		if (way == 0) {
			imgOnline.setImageResource(R.mipmap.check_pay_true);
		} else if (way == 1) {
			imgOffline.setImageResource(R.mipmap.check_pay_true);
		}

		offline_title = (TextView) view.findViewById(R.id.offline_title);

		offline_tip = (TextView) view.findViewById(R.id.offline_tip);
		if (supportOffline) {
			offline_tip.setVisibility(View.GONE);
		} else {
			offline_title.setTextColor(Color.rgb(160, 160, 160));
			offline_tip.setVisibility(View.VISIBLE);
		}

		setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View pop = view.findViewById(R.id.payment_pop);
				int topHeight = pop.getTop();
				int popupTop = (int) event.getY();
				// This path sends no message, so the handler learns of a choice only through
				// confirm.
				if (event.getAction() == MotionEvent.ACTION_UP && popupTop < topHeight) {
					dismiss();
				}
				// Returning true for every event, ACTION_DOWN included, keeps the whole gesture
				// coming to this listener so the ACTION_UP check can run.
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

/*
 * Shows a full-screen payment sheet that lists payment plugins, the amount due and time-limit
 * notes, and reports the user's choice to a handler. The chosen plugin id in choosePlugin is the
 * state the parts share. initPayWay defaults it to the first plugin and draws one row per plugin,
 * each row's listener changes it and redraws, and the confirm and cancel messages both carry it
 * under "choosePlugin". Confirm posts message 103 and dismisses. The close icon and a release
 * above the panel post message 106 without dismissing the popup here.
 */
package com.gs.toolmall.view.order.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.PaymentPlugin;
import com.gs.toolmall.service.response.RespPaymentPluginList;
import com.gs.toolmall.util.AppSettingUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class PayPopup extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private Handler handler;
	private View view;
	private OrderInfo orderInfo;
	/**
	 * Plugin id of the checked row. It is null until initPayWay picks the first plugin, and it
	 * stays null when the plugin list is empty or absent, so confirm would then send null.
	 */
	private String choosePlugin;
	private ImageView imgClose;
	/**
	 * Stays null when no plugin list response is passed, in which case initPayWay draws no rows.
	 */
	private List<PaymentPlugin> list;
	private TextView timeLimit, timeLimit1, timeLimit2;

	private ImageView close;
	private LinearLayout ll_pay;
	private TextView confirm;

	@SuppressLint("InflateParams")
	public PayPopup(final Context context, Handler handler, OrderInfo orderInfo, RespPaymentPluginList payList, String timeMsg, String timeMsg1, String timeMsg2, BigDecimal price) {
		this.mContext = context;
		this.handler = handler;
		this.orderInfo = orderInfo;
		if (payList != null) {
			this.list = payList.getData();
		}
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_pay, null);

		close = (ImageView) view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				cancelPayment();
			}
		});

		confirm = (TextView) view.findViewById(R.id.confirm);
		// The price is read only when orderInfo is present and the amount is positive; otherwise
		// the button keeps the text from its layout.
		if (orderInfo != null && price.doubleValue() > 0) {
			Double d2 = Double.valueOf(price.doubleValue());
			// Locale.US forces a '.' separator, so the split always gives whole and fraction
			// parts. For example, 12.5 formats to "12.50", which splits into "12" and "50", and
			// ".50" is passed to fixCurrency.
			String[] ret2 = String.format(Locale.US, "%.2f", d2).split("\\.");
			String dec = ret2[0] + AppSettingUtil.fixCurrency("." + ret2[1]);
			confirm.setText("去支付 ¥" + dec);
		}

		confirm.setOnClickListener(this);
		timeLimit = (TextView) view.findViewById(R.id.timeLimit);
		timeLimit1 = (TextView) view.findViewById(R.id.timeLimit1);
		timeLimit2 = (TextView) view.findViewById(R.id.timeLimit2);
		// With no first message, a default reminder is shown in black and the two extra lines are
		// hidden; otherwise all three given messages are shown.
		if (TextUtils.isEmpty(timeMsg)) {
			timeLimit.setText("*请尽快完成支付，否则订单将会失效。");
			timeLimit.setTextColor(Color.rgb(0, 0, 0));
			timeLimit1.setVisibility(View.GONE);
			timeLimit2.setVisibility(View.GONE);
		} else {
			timeLimit.setText(timeMsg);
			timeLimit1.setText(timeMsg1);
			timeLimit1.setVisibility(View.VISIBLE);
			timeLimit2.setText(timeMsg2);
			timeLimit2.setVisibility(View.VISIBLE);
		}

		ll_pay = (LinearLayout) view.findViewById(R.id.ll_pay);
		initPayWay();

		setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View pop = view.findViewById(R.id.pay_pop);
				int topHeight = pop.getTop();
				int popupTop = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (popupTop < topHeight) {
						cancelPayment();
					}
				}
				return true;
			}
		});
		// 设置PopupWindow的View
		this.setContentView(view);
		// 设置PopupWindow弹窗的宽高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹窗是否可获得焦点
		this.setFocusable(false);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// 设置PopupWindow的动画
		this.setAnimationStyle(R.style.take_photo_anim);
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Rebuilds every plugin row from list and checks the row whose id equals choosePlugin. It runs
	 * once at construction and again after each change of choice. If no choice exists yet it takes
	 * the first plugin's id, so with plugins [a, b] the first row starts checked.
	 */
	private void initPayWay() {
		if (list == null) {
			return;
		}
		if (TextUtils.isEmpty(choosePlugin) && list.size() > 0) {
			choosePlugin = list.get(0).getPluginId();
		}
		// Clearing first stops rows from piling up when a change of choice redraws the list.
		ll_pay.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_pay_item, ll_pay, false);
			ImageView pay_icon = (ImageView) ll.findViewById(R.id.pay_icon);
			TextView pay_title = (TextView) ll.findViewById(R.id.pay_title);
			ImageView pay_select = (ImageView) ll.findViewById(R.id.pay_select);
			Glide.with(mContext).load(list.get(i).getLogo()).fitCenter().into(pay_icon);
			pay_title.setText(list.get(i).getName());
			if (list.get(i).getPluginId().equals(choosePlugin)) {
				pay_select.setImageResource(R.mipmap.check_pay_true);
			} else {
				pay_select.setImageResource(R.mipmap.check_pay_false);
			}
			// The row's position becomes its tag, which PayOnClickListener uses to look up the
			// plugin behind the tapped row.
			ll.setTag(i);
			ll.setOnClickListener(new PayOnClickListener());
			ll_pay.addView(ll);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener; any other id falls through
		// without effect.
		switch (v.getId()) {
		case R.id.confirm:
			Message msg = handler.obtainMessage();
			msg.what = 103;
			Bundle bundle = new Bundle();
			bundle.putString("choosePlugin", choosePlugin);
			msg.setData(bundle);
			handler.sendMessage(msg);
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts message 106 with the current choice but leaves dismissing to the handler. Both the
	 * close icon and a release above the panel call this.
	 */
	private void cancelPayment() {
		Message msg = handler.obtainMessage();
		msg.what = 106;
		Bundle bundle = new Bundle();
		bundle.putString("choosePlugin", choosePlugin);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	private class PayOnClickListener implements View.OnClickListener {
		private PayOnClickListener() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void onClick(View v) {
			// The tag is the row position set in initPayWay. The choice is stored and every row
			// redrawn only when the tapped plugin differs from the current one, so tapping the
			// checked row does nothing.
			int tag = (Integer) v.getTag();
			if (!list.get(tag).getPluginId().equals(choosePlugin)) {
				choosePlugin = list.get(tag).getPluginId();
				initPayWay();
			}
		}
	}

}

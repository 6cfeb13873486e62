/*
 * Reads a signed order string from the REQUEST_PARAM extra, pulls out_trade_no from it, runs
 * PayTask.payV2 on a new thread, then finishes on the main thread through PayResultUtil. A missing
 * order number fails at once without starting payment.
 */
package com.gs.toolmall.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.sdk.app.PayTask;
import com.gs.toolmall.pay.PayResultUtil;

import java.util.Map;

/**
 * 支付宝支付：把服务器签好的订单串交给支付宝，支付宝返回成功后按订单号查询支付结果，返回 "pay_result"（success / fail / cancel）
 */
public class AliPayActivity extends Activity {

	public AliPayActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String param = getIntent().getStringExtra("REQUEST_PARAM");
		final String sn = getOutTradeNo(param);
		if (TextUtils.isEmpty(sn)) {
			PayResultUtil.finishWithResult(AliPayActivity.this, "fail");
			return;
		}
		// 支付宝的调用会阻塞，放在子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(AliPayActivity.this).payV2(param, true);
				// Posts to the main looper so finishing the activity happens on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						String resultStatus = result.get("resultStatus");
						if ("9000".equals(resultStatus)) {
							// 支付宝返回成功后以服务器的支付结果为准
							PayResultUtil.finishWithServerResult(AliPayActivity.this, sn);
						} else if ("6001".equals(resultStatus)) {
							// Every other status, including a missing one, ends as fail.
							PayResultUtil.finishWithResult(AliPayActivity.this, "cancel");
						} else {
							PayResultUtil.finishWithResult(AliPayActivity.this, "fail");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 订单串中的商户订单号 out_trade_no
	 */
	private String getOutTradeNo(String param) {
		if (TextUtils.isEmpty(param)) {
			return null;
		}
		// Example: app_id=1&out_trade_no="A12"&sign=x splits on &, the key matches in the second
		// pair, and stripping quotes gives A12; i > 0 skips pairs with an empty key.
		for (String pair : param.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0 && pair.substring(0, i).equals("out_trade_no")) {
				return pair.substring(i + 1).replace("\"", "");
			}
		}
		return null;
	}
}

package com.gs.toolmall.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.sdk.app.PayTask;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.util.AppSettingUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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
			finishWithResult("fail");
			return;
		}
		// 支付宝的调用会阻塞，放在子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(AliPayActivity.this).payV2(param, true);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						String resultStatus = result.get("resultStatus");
						if ("9000".equals(resultStatus)) {
							// 支付宝返回成功后以服务器的支付结果为准
							getPayResult(sn);
						} else if ("6001".equals(resultStatus)) {
							finishWithResult("cancel");
						} else {
							finishWithResult("fail");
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
		for (String pair : param.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0 && pair.substring(0, i).equals("out_trade_no")) {
				return pair.substring(i + 1).replace("\"", "");
			}
		}
		return null;
	}

	/**
	 * 根据订单号查询支付结果
	 */
	private void getPayResult(String sn) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/payresultbysn.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						finishWithResult("fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject resp = JSON.parseObject(arg0.result);
							if (resp.getJSONObject("status").getIntValue("succeed") == 1) {
								finishWithResult("success");
							} else {
								finishWithResult("fail");
							}
						} catch (Exception e) {
							finishWithResult("fail");
						}
					}
				});
	}

	private void finishWithResult(String payResult) {
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}

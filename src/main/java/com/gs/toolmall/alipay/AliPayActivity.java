package com.gs.toolmall.alipay;

/*
 * Stand-in for the Alipay wallet step: no Alipay SDK or wallet app can be had on the host, so the
 * signed order string ("REQUEST_PARAM") is not handed to a wallet; the order's sn (out_trade_no in
 * that string) is looked up at the shop's pay-result endpoint and the caller gets "pay_result"
 * "success" when the server holds the order as paid, else "fail".
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.util.AppSettingUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 支付宝支付：按订单号查询支付结果，返回 "pay_result"（success / fail）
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
		String param = getIntent().getStringExtra("REQUEST_PARAM");
		String sn = getOutTradeNo(param);
		if (TextUtils.isEmpty(sn)) {
			finishWithResult("fail");
			return;
		}
		getPayResult(sn);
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

/*
 * Ends a payment screen with a result string that OnlinePayActivity reads. finishWithServerResult
 * asks the server whether order sn is paid and maps the answer to success or fail;
 * finishWithResult puts that string in the pay_result extra and finishes the activity.
 */
package com.gs.toolmall.pay;

import android.app.Activity;
import android.content.Intent;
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
 * 支付宝、微信支付页共用：支付插件返回成功后以服务器的支付结果为准，结果以 "pay_result" 交回
 */
public class PayResultUtil {
	public PayResultUtil() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * 根据订单号查询支付结果：已支付为 success，否则 fail
	 */
	public static void finishWithServerResult(final Activity activity, String sn) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The same session JSON is sent under both session and appSession.
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(activity));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		// The request runs asynchronously; the activity is finished from the callback, not when
		// this method returns.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/payresultbysn.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Any transport error is reported as fail, with no retry.
						finishWithResult(activity, "fail");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// Example: a body of {"status":{"succeed":1}} gives success and
							// succeed 0 gives fail; a body with no status object makes
							// getJSONObject return null, and the exception that follows is caught
							// below and also gives fail.
							JSONObject resp = JSON.parseObject(arg0.result);
							if (resp.getJSONObject("status").getIntValue("succeed") == 1) {
								finishWithResult(activity, "success");
							} else {
								finishWithResult(activity, "fail");
							}
						} catch (Exception e) {
							finishWithResult(activity, "fail");
						}
					}
				});
	}

	/**
	 * 以 "pay_result"（success / fail / cancel）结束支付页，交回 OnlinePayActivity
	 */
	public static void finishWithResult(Activity activity, String payResult) {
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		// RESULT_OK is used for fail and cancel too, so the caller must read pay_result rather
		// than the result code; setResult has to come before finish for the result to be
		// delivered.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}

/*
 * Activity that both starts a WeChat payment and receives its result. When opened with an app id
 * extra, it checks that WeChat is installed and passes the request fields to WxPayUtil.WxPay. When
 * WeChat calls back, handleIntent routes the response to onResp, which maps the error code to an
 * outcome. A success goes through getPayResult to PayResultUtil.finishWithServerResult with the
 * order's sn. A cancel or any other error goes to PayResultUtil.finishWithResult with "cancel" or
 * "fail".
 */
package com.gs.toolmall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.pay.PayResultUtil;
import com.gs.toolmall.pay.WxPayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器返回的参数发起支付，微信回调后按订单号查询支付结果，返回 "pay_result"（success / fail / cancel）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String ORDER_INFO = "ORDER_INFO";
	public static final String REQUEST_appid = "REQUEST_appid";
	public static final String REQUEST_partner_id = "REQUEST_partner_id";
	public static final String REQUEST_prepay_id = "REQUEST_prepay_id";
	public static final String REQUEST_packageValue = "REQUEST_packageValue";
	public static final String REQUEST_nonce_str = "REQUEST_nonce_str";
	public static final String REQUEST_timeStamp = "REQUEST_timeStamp";
	public static final String REQUEST_sign = "REQUEST_sign";

	private IWXAPI api;
	private OrderInfo orderInfo;

	public WXPayEntryActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String appid = intent.getStringExtra(REQUEST_appid);
		// The order is parsed from the JSON ORDER_INFO extra and kept in a field, because the
		// result arrives in a later callback.
		orderInfo = JSON.parseObject(intent.getStringExtra(ORDER_INFO), OrderInfo.class);
		api = WXAPIFactory.createWXAPI(this, appid, false);
		// Handing the launch intent to the SDK lets a callback that starts this activity reach
		// onResp.
		api.handleIntent(intent, this);
		// 由 OnlinePayActivity 打开时发起支付
		if (appid != null) {
			if (!api.isWXAppInstalled()) {
				// 没有安装微信，无法支付
				PayResultUtil.finishWithResult(this, "fail");
				return;
			}
			WxPayUtil.WxPay(this, appid, intent.getStringExtra(REQUEST_nonce_str),
					intent.getStringExtra(REQUEST_packageValue), intent.getStringExtra(REQUEST_partner_id),
					intent.getStringExtra(REQUEST_prepay_id), intent.getStringExtra(REQUEST_sign),
					intent.getStringExtra(REQUEST_timeStamp));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the callback intent and lets the SDK dispatch it to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses other than payment are ignored and leave the activity open.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// 微信返回成功后以服务器的支付结果为准
			getPayResult();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			PayResultUtil.finishWithResult(this, "cancel");
		} else {
			PayResultUtil.finishWithResult(this, "fail");
		}
	}

	/**
	 * 根据订单号查询支付结果
	 */
	private void getPayResult() {
		// Without an order number there is nothing to query, so the payment is reported as "fail".
		if (orderInfo == null || orderInfo.getSn() == null) {
			PayResultUtil.finishWithResult(this, "fail");
			return;
		}
		PayResultUtil.finishWithServerResult(this, orderInfo.getSn());
	}
}

/*
 * Lets the user pick one of four cancel reasons for an order whose sn arrives in the launching
 * Intent, posts the cancellation to the server and, on success, hands the sn back to the caller.
 * onCreate wires the OK button to map the checked radio button to a reason code and call
 * orderCancle, while Cancel just closes the screen. orderCancle shows the progress dialog, sends
 * the POST, and logs request and response. On a succeed flag of 1 it signals mHandler, which sets
 * RESULT_OK with the sn and finishes. Server errors and network failures leave the screen open
 * with a toast.
 */
package com.gs.toolmall.view.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelReasonPickActivity extends BaseActivity {
	private RadioGroup cancelReason;
	private Button btnOk,btnCancel;
	/**
	 * Order serial number from the "sn" extra; sent in the cancel request and returned in the
	 * result Intent.
	 */
	private String sn;
	/**
	 * Shown before each request and dismissed in both callbacks, so it never stays up after a
	 * reply.
	 */
	private MyProgressDialog pd;

	public OrderCancelReasonPickActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_cancel_reason_pick);
		sn = getIntent().getStringExtra("sn");
		
		cancelReason = (RadioGroup)findViewById(R.id.cancelReason);
		btnOk = (Button)findViewById(R.id.btn_ok);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				// -1 means no button in the group is checked; no request is sent and a toast asks
				// for a choice instead.
				if(cancelReason.getCheckedRadioButtonId() == -1){
					ToastFactory.showToast(OrderCancelReasonPickActivity.this,"请选择取消理由");
				}else{
					// Reason codes are zero-based in button order: with cancelreason3 checked the
					// code is 2, sent as the string "2". A checked id that matches none of the
					// four keeps the default 0.
					int reason = 0;
					if(cancelReason.getCheckedRadioButtonId() == R.id.cancelreason1){
						reason = 0;
					}else if(cancelReason.getCheckedRadioButtonId() == R.id.cancelreason2){
						reason = 1;
					}else if(cancelReason.getCheckedRadioButtonId() == R.id.cancelreason3){
						reason = 2;
					}else if(cancelReason.getCheckedRadioButtonId() == R.id.cancelreason4){
						reason = 3;
					}
					orderCancle(sn,reason);
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				OrderCancelReasonPickActivity.this.finish();
			}
		});
		// Created last in onCreate, but only the OK click reaches orderCancle, so the dialog
		// exists before any request is made.
		pd = new MyProgressDialog(this, "正在加载");
	}
	
	/**
	 * Builds a form body with the sn, reason code, versions and the session JSON (sent under both
	 * "session" and "appSession"), then sends it asynchronously; the method returns before the
	 * reply arrives and the callbacks handle the outcome.
	 */
	private void orderCancle(final String sn,int cancelReason) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Holds only the four entries added below for the network log; androidAppVersion and
		// appSession are sent but not logged.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("sn", sn);
		params.addBodyParameter("cancelReason", ""+cancelReason);
		params.addBodyParameter("androidApiVersion", "1.1.1");//版本号
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));//app版本号
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));//session

		paramList.add(new ReqParam("session",JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("sn",sn));
		paramList.add(new ReqParam("cancelReason", ""+cancelReason));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));//版本号


		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/cancel.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The body is parsed into RespStatus and logged before the dialog is dismissed; a
				// succeed value of 1 is success, and any other value shows the server's
				// error_desc.
				RespStatus resp = JSON.parseObject(arg0.result, RespStatus.class);

				NetLogsUtil.writeNetLog(OrderCancelReasonPickActivity.this,"https://www.shop.example/app/order/cancel.jhtm",
						JsonUtil.format(JSON.toJSONString(paramList)),
						JsonUtil.format(JSON.toJSONString(resp)));

				pd.dismiss();
				if(resp.getStatus().getSucceed() == 1){
					// The value 0 carries no meaning here: handleMessage treats every message the
					// same way.
					mHandler.sendEmptyMessage(0);
				}else{
					ToastFactory.showToast(OrderCancelReasonPickActivity.this, resp.getStatus().getError_desc());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(OrderCancelReasonPickActivity.this, "网络不佳，请稍候再试哦！");
			}
		});
	}
	
	
	 /**
	  * Built with the no-argument Handler constructor during field initialisation, so it is bound
	  * to the looper of the thread that constructs the activity.
	  */
	 private Handler mHandler = new Handler() {
	        {
	            if (Boolean.FALSE) {
	                Log.v("hackbyte ", ClassVerifier.class.toString());
	            }
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // The caller receives the cancelled order's sn under "sn" with RESULT_OK; leaving
	            // through Cancel or back never calls setResult, so the caller gets the default
	            // RESULT_CANCELED with no data.
	            Intent intent = new Intent();
        		intent.putExtra("sn", sn);
        		setResult(RESULT_OK, intent);
	            finish();
	        }
	    };

}

/*
 * Shows an SMS verification screen for a mobile number passed in the launching Intent, and lets
 * the user request a new code or submit the one received. Each of the three requests is a POST
 * sent with xUtils HttpUtils; on a success status its callback posts a message to mHandler, which
 * does the follow-up work. A verified code either opens ResetPasswordActivity or starts a second
 * request that changes the account's mobile number. A completed change clears the stored login and
 * cart data and restarts MainActivity so the user has to log in again. The changeModel, mobileNo
 * and countdown values read in onCreate are shared by the click handlers, the request methods and
 * mHandler.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespGenSms;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.AuthCodeTimeCountUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SecurityVerifyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private EditText txtSmsAuthCode;
	private Button btnGetSmsAuthCode;
	private MyProgressDialog pd;
	private TextView tv_username;
	private TextView tv_mobileno;
	private ImageView threedot;
	private ThreeDotPopup threeDotPopup;

	/**
	 * What-codes for mHandler: verifySmsAuthCode sends VERIFY_SMS_CODE, getSmsAuthCode sends
	 * REFRESH_COUNTDOWN and changeMobileNo sends CHANGE_MOBILE, each only when the server reports
	 * success.
	 */
	private static final int VERIFY_SMS_CODE = 0;
	private static final int REFRESH_COUNTDOWN = 1;
	private static final int CHANGE_MOBILE = 2;

	/**
	 * The countdown timer currently shown on the resend button; onDestroy cancels whichever
	 * instance this field holds at that time.
	 */
	private AuthCodeTimeCountUtil time = null;
	/**
	 * Read from the Intent in onCreate and defaults to 0 when the extra is missing; with 0, a
	 * verified code matches neither branch in VERIFY_SMS_CODE and nothing follows.
	 */
	private int changeModel = 0; // 1:reset pwd, 2:change mobile
	/**
	 * Replaced in onCreate by the "mobileNo" extra; this number is used to request the code, to
	 * verify it and as the new number in a mobile change.
	 */
	private String mobileNo = "";
	/**
	 * Seconds left before a new code may be requested, as passed by the launching screen; 0 when
	 * the extra is absent.
	 */
	private int countdown = 0;

	/**
	 * A Handler created with no Looper argument binds to the thread that builds the activity, so
	 * the follow-up steps below run on the UI thread even though they are triggered from request
	 * callbacks.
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
			switch (msg.what) {
				case VERIFY_SMS_CODE:
					if(1 == changeModel) { //reset pwd
						Intent intent = new Intent(SecurityVerifyActivity.this,
								ResetPasswordActivity.class);
						startActivity(intent);
						finish();
					} else if(2 == changeModel) { // change mobile
						// The number just verified becomes the new number, and the number
						// currently stored in Session is sent as the old one.
						changeMobileNo(mobileNo, Session.getMobileNo());
					}

					break;
				case REFRESH_COUNTDOWN:
					// This local hides the field of the same name; the server sends it in seconds,
					// so 60 gives a 60000 ms timer that ticks every 1000 ms.
					int countdown = msg.arg1;
					// The label is set right away so the count is visible before the timer's first
					// tick.
					btnGetSmsAuthCode.setText("重新获取(" + countdown + ")");
					time = new AuthCodeTimeCountUtil(SecurityVerifyActivity.this,
							countdown*1000, 1000, btnGetSmsAuthCode);
					time.start();
					break;
				case CHANGE_MOBILE:
					ToastFactory.showToast(SecurityVerifyActivity.this, "修改成功，请重新登录");

					// 移除推送消息的别名和标签
					BindMember.unbindMember(SecurityVerifyActivity.this);

					// 清除用户数据
					SharedPreferences shared = getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
					// All six login and cart keys are overwritten with empty values (-1 for the
					// numeric ones) rather than removed.
					SharedPreferences.Editor editor = shared.edit();
					editor.putLong("uid", -1);
					editor.putString("sid", "");
					editor.putString("uname", "");
					editor.putString("key", "");
					editor.putLong("cartId", -1);
					editor.putString("cartToken", "");
					// commit writes synchronously, so the reads from the same preferences just
					// below already see the cleared values.
					editor.commit();

					// Session is reloaded from the cleared preferences, so it ends with uid and
					// cartId at -1 and every string field empty.
					Session.getInstance().uid = shared.getLong("uid", -1);
					Session.getInstance().sid = shared.getString("sid", "");
					Session.getInstance().uname = shared.getString("uname", "");
					Session.getInstance().key = shared.getString("key", "");
					Session.getInstance().cartId = shared.getLong("cartId", -1);
					Session.getInstance().cartToken = shared.getString("cartToken", "");

					// 清除购物车
					CartData.getInstance(SecurityVerifyActivity.this).appCart = null;
					CartData.getInstance(SecurityVerifyActivity.this).setUpdate(true);

					// 重启应用
					Log.d("tag_toolmall", "start MainActivity ------");
					Intent intent = new Intent(SecurityVerifyActivity.this, MainActivity.class);
					intent.putExtra("relogin", true);
					intent.putExtra("needRefresh", true);
					// MainActivity starts in a new task that returns to the home screen when it
					// ends, and it receives the "relogin" and "needRefresh" extras.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_TASK_ON_HOME);
					startActivity(intent);
					finish();
					break;
				default:
					break;
			}
		}
	};

	public SecurityVerifyActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.security_verify);
		// All three extras come from the screen that opens this activity; nothing here checks that
		// mobileNo is present.
		changeModel = getIntent().getIntExtra("changeModel", 0);
		mobileNo = getIntent().getStringExtra("mobileNo");
		countdown = getIntent().getIntExtra("countdown", 0);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		pd = new MyProgressDialog(this, "正在加载");

		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_username.setText(Session.getInstance().uname + ", 您好！");

		tv_mobileno = (TextView) findViewById(R.id.tv_mobileno);
		// The number is displayed through CommonUtils.replacePassword instead of being shown as
		// received.
		tv_mobileno.setText("我们已经发送了校验码到您的手机上: "
				+ CommonUtils.replacePassword(mobileNo));

		txtSmsAuthCode = (EditText) findViewById(R.id.txtSmsAuthCode);
		btnGetSmsAuthCode = (Button) findViewById(R.id.btnGetSmsAuthCode);
		btnGetSmsAuthCode.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);

		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(this);

		// refresh count down
		btnGetSmsAuthCode.setText("(" + countdown +")");
		// The first timer starts from the countdown passed in the Intent; with the default 0 it
		// runs for 0 ms. Unlike the handler's timer, this one is built with an extra false
		// argument.
		time = new AuthCodeTimeCountUtil(SecurityVerifyActivity.this,
				countdown*1000, 1000, btnGetSmsAuthCode, false);
		time.start();

	}

	@Override
	protected void onDestroy() {
		// The null check guards against time having been cleared, even though onCreate always
		// assigns it.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_view_back:
				this.finish();
				break;
			case R.id.threedot:
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(SecurityVerifyActivity.this, null);
				}
				threeDotPopup.showAsDropDown(threedot);
				break;
			case R.id.btn_next:
				// Input is trimmed, so a code made only of spaces counts as empty and is rejected
				// here before any request is sent.
				String smsCode = txtSmsAuthCode.getText().toString().trim();
				if (smsCode.length() == 0) {
					ToastFactory.showToast(this, "您还未输入校验码");
					return;
				}
				verifySmsAuthCode(mobileNo, smsCode);
				break;
			case R.id.btnGetSmsAuthCode:
				// Sends "N" as chkMobileExist when requesting a new code.
				getSmsAuthCode(mobileNo, "N");
				break;
			default:
				break;
		}
	}

	/**
	 * Requests a new code for mobileNo; on success the server's countdown is handed to mHandler,
	 * which restarts the button timer.
	 */
	private void getSmsAuthCode(String mobileNo, String chkMobileExist) {
		pd.show();
		// 请求参数
		HttpUtils httpUtils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		// paramList mirrors the body only for the network log, and it leaves out the app version
		// and the serialized session.
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("mobileNo", mobileNo);
		params.addBodyParameter("channel", "android");
		params.addBodyParameter("chkMobileExist", chkMobileExist);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		// The whole Session singleton is serialized to JSON with fastjson and sent as one body
		// field.
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("mobileNo", mobileNo));
		paramList.add(new ReqParam("channel", "android"));
		paramList.add(new ReqParam("chkMobileExist", chkMobileExist));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						pd.dismiss();
						ToastFactory.showToast(SecurityVerifyActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Any exception thrown while parsing or reading the response, such as a
						// null status or data object, is caught here and shown as a generic
						// data-error toast.
						try {
							// 响应数据
							RespGenSms res = JSON.parseObject(
									response.result, RespGenSms.class);
							NetLogsUtil.writeNetLog(SecurityVerifyActivity.this, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(res)));

							// A succeed value of 1 is the only case treated as success; any other
							// value shows the server's error_desc.
							if (res.getStatus().getSucceed() == 1) {
								int countdown = res.getData().getCountDown();
								Message msg = mHandler.obtainMessage();
								msg.what = REFRESH_COUNTDOWN;
								msg.arg1 = countdown;
								mHandler.sendMessage(msg);
							} else {
								ToastFactory.showToast(SecurityVerifyActivity.this,
										res.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(SecurityVerifyActivity.this, "数据错误");
						}
						// The dialog is dismissed after the success branch, the error branch and
						// the catch, so it closes once for every response.
						pd.dismiss();
					}
				});
	}

	/**
	 * Sends the entered code together with the number; only a success status moves the flow on,
	 * through VERIFY_SMS_CODE.
	 */
	private void verifySmsAuthCode(String mobileNo, String smsAuthCode) {
		Log.d("tag_toolmall", "verifySmsAuthCode------start------");
		pd.show();
		// 请求参数
		HttpUtils httpUtils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("mobileNo", mobileNo);
		params.addBodyParameter("smsAuthCode", smsAuthCode);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("mobileNo", mobileNo));
		paramList.add(new ReqParam("smsAuthCode", smsAuthCode));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/smsauthcode/verifySmsAuthCode.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						pd.dismiss();
						ToastFactory.showToast(SecurityVerifyActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							Log.d("tag_toolmall", "verifySmsAuthCode------response------");
							// 响应数据
							RespStatus res = JSON.parseObject(
									response.result, RespStatus.class);
							NetLogsUtil.writeNetLog(SecurityVerifyActivity.this, "https://www.shop.example/app/smsauthcode/verifySmsAuthCode.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(res)));

							if (res.getStatus().getSucceed() == 1) {
								Log.d("tag_toolmall", "verifySmsAuthCode------success------");
								// The next step is chosen in mHandler from changeModel, not in
								// this callback.
								mHandler.sendEmptyMessage(VERIFY_SMS_CODE);
							} else {
								ToastFactory.showToast(SecurityVerifyActivity.this,
										res.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(SecurityVerifyActivity.this, "数据错误");
						}
						pd.dismiss();
					}
				});
	}

	/**
	 * Runs only after a successful verification in change-mobile mode; the session JSON goes out
	 * twice, under "session" and under "appSession".
	 */
	private void changeMobileNo(String newMobileNo, String oldMobileNo) {
		Log.d("tag_toolmall", "changeMobileNo------start------");
		pd.show();
		// 请求参数
		HttpUtils httpUtils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("newMobileNo", newMobileNo);
		params.addBodyParameter("oldMobileNo", oldMobileNo);
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("newMobileNo", newMobileNo));
		paramList.add(new ReqParam("oldMobileNo", oldMobileNo));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/changemobileno.jhtm", params,
				new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						pd.dismiss();
						ToastFactory.showToast(SecurityVerifyActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							Log.d("tag_toolmall", "changeMobileNo------response------");
							// 响应数据
							RespStatus res = JSON.parseObject(
									response.result, RespStatus.class);
							NetLogsUtil.writeNetLog(SecurityVerifyActivity.this, "https://www.shop.example/app/member/changemobileno.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(res)));

							if (res.getStatus().getSucceed() == 1) {
								Log.d("tag_toolmall", "changeMobileNo------success------");
								// CHANGE_MOBILE logs the user out locally and restarts
								// MainActivity, so this activity finishes there.
								mHandler.sendEmptyMessage(CHANGE_MOBILE);
							} else {
								ToastFactory.showToast(SecurityVerifyActivity.this,
										res.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(SecurityVerifyActivity.this, "数据错误");
						}
						pd.dismiss();
					}
				});
	}

}

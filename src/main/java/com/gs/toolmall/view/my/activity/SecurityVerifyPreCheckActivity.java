/*
 * Gathers a user name or verified mobile number plus an image captcha, then asks the server to
 * send an SMS code before moving on to SecurityVerifyActivity. onCreate binds the views and loads
 * the first captcha image. A click on the next button checks both inputs and posts them to the SMS
 * endpoint. On success the typed value and the server's countdown are passed on, and this screen
 * closes. On a rejected status the captcha is reloaded for another try, while network and parse
 * failures only show a toast.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespGenSms;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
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
import java.util.Random;
import java.util.UUID;

public class SecurityVerifyPreCheckActivity extends BaseActivity implements View.OnClickListener {
	private TextView login_name;
	private MyProgressDialog pd;
	private ThreeDotPopup threeDotPopup;
	private ImageView threedot;
	private ImageView imgAuthCode;
	private TextView txtAuthCode;
	private LinearLayout refreshAuthCode;
	/**
	 * Generated once per activity instance and reused by every captcha reload and by the SMS
	 * request, so the image the user reads and the code sent to the server share one id.
	 */
	private String captchaId = UUID.randomUUID().toString();
	private String imgCapachaUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_verify_precheck);
		login_name=(TextView)findViewById(R.id.login_name);
		txtAuthCode=(TextView)findViewById(R.id.txtAuthCode);
		imgAuthCode=(ImageView) findViewById(R.id.imgAuthCode);
		refreshAuthCode=(LinearLayout) findViewById(R.id.refreshAuthCode);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.top_view_back).setOnClickListener(this);
		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(this);
		pd = new MyProgressDialog(this, "正在加载");
		imgAuthCode.setOnClickListener(this);
		refreshAuthCode.setOnClickListener(this);
		loadCaptcha();
	}
	/**
	 * With no network it only toasts and returns, leaving whatever image is already shown in
	 * place.
	 */
	private void loadCaptcha() {
		if(!AppSettingUtil.isNetworkConnected(this)){
			ToastFactory.showToast(this, "网络不佳，请稍候再试哦！");
			return;
		}
		// The captchaId stays fixed, but the random float in r gives each reload a distinct URL,
		// so Glide and HTTP caches fetch a new image instead of reusing the old one.
		imgCapachaUrl = "https://www.shop.example/common/captcha.jhtm?captchaId=" + captchaId + "&r=" + new Random().nextFloat();
		Glide.with(getApplicationContext()).load(imgCapachaUrl).into(imgAuthCode);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back: // 返回
			finish();
			break;
		case R.id.threedot:
			// 弹出三个点窗口
			if (threeDotPopup == null) {
				threeDotPopup = new ThreeDotPopup(this, null);
			}
			threeDotPopup.showAsDropDown(threedot);
			break;
		case R.id.btn_next://下一步
			String authCode = txtAuthCode.getText().toString();
			// The name is checked before the code, so with both fields empty the user sees only
			// the name prompt.
			if(login_name.getText().toString().length() == 0){
				ToastFactory.showToast(this, "请输入用户名/已验证手机号");
			} else if(authCode.length()==0){
				ToastFactory.showToast(this, "请输入验证码");
			} else{
				// The literal "N" is sent as chkMobileExist, and the typed text is sent as
				// mobileNo even when it is a user name.
				getSmsAuthCode(login_name.getText().toString(), "N", captchaId, authCode);
			}
			break;
		case R.id.imgAuthCode:
			loadCaptcha();
			break;
		case R.id.refreshAuthCode:
			loadCaptcha();
			break;
			default:break;
		}
	}
	/**
	 * Constructed during field initialisation on the UI thread, so the no-argument Handler posts
	 * to the main looper. The message's content is ignored, and any message runs the check below.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String loginN=login_name.getText().toString();
			// The entered text passes if it equals either the session user name or the session
			// mobile number. The next screen always receives the session's number, not the typed
			// text, and gets no countdown extra.
			if(loginN.equals(Session.getInstance().uname) || loginN.equals(Session.getMobileNo())){
				Intent intent=new Intent(SecurityVerifyPreCheckActivity.this,SecurityVerifyActivity.class);
				intent.putExtra("changeModel", 1);
				intent.putExtra("mobileNo", Session.getMobileNo());
				startActivity(intent);
				finish();
			}else{
				ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, "用户名/已验证手机号错误");
				txtAuthCode.setText("");
				loadCaptcha();
			}
		}
	};
	/**
	 * Posts the captcha id and typed code together with the cart id and the JSON-serialised
	 * session. Only a succeed value of 1 hands control to mHandler, and any other status shows the
	 * server's error_desc.
	 */
	private void checkCaptcha(String captchaId, String captcha) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("captchaId", captchaId);
		params.addBodyParameter("captcha", captcha);
		params.addBodyParameter("cartId", "" + Session.getInstance().getCartId());
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/login/check_captcha.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pd.dismiss();
						ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							// A body that fails to parse, or that has no status object, throws
							// here and ends in the catch below.
							RespStatus res = JSON.parseObject(response.result, RespStatus.class);
							if(res.getStatus().getSucceed()==1){
								mHandler.sendEmptyMessage(0);
							} else{
								ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, res.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, "数据错误");
						}
						// Placed after the try block, so the progress dialog closes on every
						// onSuccess path, including the catch path.
						pd.dismiss();
					}
				});
	}
	private void getSmsAuthCode(final String mobileNo, String chkMobileExist, String captchaId, String captcha) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Builds a separate copy of the request parameters for the network log. It holds mobileNo,
		// channel, chkMobileExist, androidApiVersion, captchaId and captcha, but not
		// androidAppVersion or appSession.
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("mobileNo", mobileNo);
		paramList.add(new ReqParam("mobileNo", mobileNo));
		params.addBodyParameter("channel", "android");
		paramList.add(new ReqParam("channel", "android"));
		params.addBodyParameter("chkMobileExist", chkMobileExist);
		paramList.add(new ReqParam("chkMobileExist", chkMobileExist));
		params.addBodyParameter("androidApiVersion", "1.1.2");
		params.addBodyParameter("captchaId", captchaId);
		params.addBodyParameter("captcha", captcha);
		paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("captchaId", captchaId));
		paramList.add(new ReqParam("captcha", captcha));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						pd.dismiss();
						ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							RespGenSms res = JSON.parseObject(response.result, RespGenSms.class);
							// The request and response are logged before the status is inspected,
							// so failed attempts are logged too.
							NetLogsUtil.writeNetLog(SecurityVerifyPreCheckActivity.this,
									"https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm",
									JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(res)));
							if(res.getStatus().getSucceed()==1){
								// A null data object throws here and is reported as a data error
								// instead of opening the next screen.
								int countdown = res.getData().getCountDown();
								Intent intent = new Intent(SecurityVerifyPreCheckActivity.this, SecurityVerifyActivity.class);
								intent.putExtra("changeModel", 1);
								intent.putExtra("mobileNo", mobileNo);
								intent.putExtra("countdown", countdown);
								startActivity(intent);
								finish();
							} else{
								// The image is refreshed under the same captchaId before the error
								// toast, so the next attempt needs a newly read code.
								loadCaptcha();
								ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, res.getStatus().getError_desc());
							}
						} catch (Exception e) {
							// Unlike the status-failure branch, this path keeps the current
							// captcha image.
							ToastFactory.showToast(SecurityVerifyPreCheckActivity.this, "数据错误");
						}
						// Dismissal is placed after the try, so it also runs after finish() on the
						// success path.
						pd.dismiss();
					}
				});
	}
}

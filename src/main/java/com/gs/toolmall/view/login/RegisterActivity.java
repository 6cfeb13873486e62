/*
 * Runs the sign-up screen, which offers phone registration with an image captcha and an SMS code,
 * and also QQ or WEIXIN login through the Umeng SDK. onCreate makes one captchaId that ties the
 * captcha image to the SMS request; a good SMS reply posts a message to mHandler, which starts the
 * resend countdown. btnConfirmClick checks the inputs, then startRegister sends them. On any
 * successful path the response session is copied into the Session singleton and the "userInfo"
 * preferences, and the activity finishes with RESULT_OK and "register" set to true. For
 * third-party login, umAuthListener stores the identity fields and calls startQQLogin or
 * startWeixinLogin; if the server asks for a web step, onActivityResult repeats the same login
 * when that page returns RESULT_OK.
 */
package com.gs.toolmall.view.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.LoginData;
import com.gs.toolmall.model.RegisterData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.model.User;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespGenSms;
import com.gs.toolmall.service.response.RespLogin;
import com.gs.toolmall.service.response.RespRegister;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.AuthCodeTimeCountUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.PhoneUtils;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.web.WebViewActivity;
import com.gs.toolmall.widgets.ClearEditText;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class RegisterActivity extends BaseActivity {
	
	/**
	 * What mHandler reacts to; the message's arg1 carries the countdown length in seconds taken
	 * from the SMS response.
	 */
	private final static int REFRESH_COUNTDOWN = 1;
	/**
	 * Request codes for the WebViewActivity opened when a third-party login reply carries an
	 * appSwitch page; onActivityResult uses them to repeat the matching login.
	 */
	private final static int REQUEST_QQ_BIND = 2;
	private final static int REQUEST_WX_BIND = 3;
	@BindView(R.id.title) TextView title;
	@BindView(R.id.back) LinearLayout back;
	@BindView(R.id.edittext_phone) ClearEditText etPhone; // 手机号
	@BindView(R.id.edittext_captcha) ClearEditText etCaptcha; // 图形验证码
	@BindView(R.id.edittext_code) ClearEditText etAuthCode; // 验证码
	@BindView(R.id.edittext_password) ClearEditText etPassword; // 密码
	@BindView(R.id.login_eye) ImageView login_eye;
	@BindView(R.id.img_captcha) ImageView ivCaptcha;
	@BindView(R.id.text_get_code) TextView tvGetCode; // 获取验证码
	/**
	 * False means the password is masked; loginEyeClick flips it after swapping the transformation
	 * and the icon.
	 */
	private boolean blnShowPassword = false;
	/**
	 * Hold the eye icon most recently decoded; each click decodes the resource again instead of
	 * reusing these.
	 */
	private Bitmap bBitmap, zBitmap;
	/**
	 * Stays null until the first successful SMS request, and onDestroy cancels it only when set;
	 * each new countdown message replaces it with a fresh timer.
	 */
	private AuthCodeTimeCountUtil time = null;
	private MyProgressDialog pd;// 耗时操作，显示的提示框
	/**
	 * Made once per activity instance and sent both in the captcha image URL and with the SMS
	 * request, so the server can match the typed captcha to the image it served; refreshing the
	 * image keeps this id.
	 */
	private String captchaId;
	private String imgCapachaUrl;//验证码图片链接
	/**
	 * The next four fields are filled by umAuthListener.onComplete and read again when
	 * onActivityResult repeats a login, so they must survive the web step; accessToken is set only
	 * on the WEIXIN path.
	 */
	private String thirdOpenId;
	private String thirdUnionId;
	private String accessToken;
	private String thirdName;
	/**
	 * Set in onResume and read in onPause, so each visible stretch of the screen becomes one trace
	 * record.
	 */
	private long traceStartTime;//轨迹监控开始时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_activity);
		ButterKnife.bind(this);
		title.setText("注册");
		// One dialog is shared by every network and authorization call; each call shows it and its
		// callbacks dismiss it.
		pd = new MyProgressDialog(this,"正在加载");
		// Must be set before loadCaptcha, because the image URL embeds it.
		captchaId = UUID.randomUUID().toString();
		loadCaptcha();
		// 从message跳转时记录点击量
		long memberId = getIntent().getLongExtra("memberId", 0);
		String msgId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(msgId)) {
			MsgCenterUtil msgCenterUtil = new MsgCenterUtil();
			msgCenterUtil.sendMsgHitNum(this, memberId+"", msgId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismissing here means a dialog shown before leaving for third-party authorization or a
		// web page does not remain over the screen when it comes back.
		pd.dismiss();
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//轨迹监控
		TracePage page = new TracePage();
		page.setPagename("注册");
		page.setType("25");
		page.setStart_time(traceStartTime+"");
		page.setEnd_time(System.currentTimeMillis()+"");
		TraceUtil traceUtil = new TraceUtil();
		traceUtil.logPage(this, page);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep running against tvGetCode after the screen is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Reloads the image with the same captchaId; only the random part of the URL changes.
	 */
	public void ivCodeRefreshClick(View view){
		loadCaptcha();
	}

	/*
	 *加载验证码
	 */
	private void loadCaptcha(){
		// The random float makes each URL different, so Glide, which caches by URL, fetches a new
		// image; captchaId stays the same, so the server links the new image to the same id.
		imgCapachaUrl = "https://www.shop.example/common/captcha.jhtm?captchaId=" + captchaId + "&r=" + new Random().nextFloat();
		// Uses the application context, so the load follows the app's lifetime rather than this
		// activity's.
		Glide.with(getApplicationContext()).load(imgCapachaUrl).into(ivCaptcha);//加载图片
	}
	
	/*
	 * 校验四位验证码,手机号,用户名及密码
	 */
	private boolean isValidNameOrPassword(String name, String password, String auth) {
		// Checks run in order, and only the first failure shows a toast. For example, a 4-digit
		// SMS code, the phone "13800000000" and the password "abc12" pass the first three checks
		// and stop at "密码不能少于6位", since 5 < 6. A phone must be 2 to 30 characters and a password 6
		// to 20.
		if (auth.length() < 4){
			ToastFactory.showToast(this, "验证码位数不对");
		}else if(name.length() < 2){
			ToastFactory.showToast(this, "号码过短");
		}else if (name.length() > 30){
			ToastFactory.showToast(this, "用户名太长");
		}else if(password.length()<6){
			ToastFactory.showToast(this, "密码不能少于6位");
		}else if (password.length() > 20){
			ToastFactory.showToast(this, "密码太长");
		}else if ("".equals(name)) {
			ToastFactory.showToast(this, "号码不能为空");
		}else if ("".equals(password)) {
			ToastFactory.showToast(this, "密码不能为空");
		}else if(etCaptcha.getText().toString().length()!= 4){
			ToastFactory.showToast(this, "验证码位数不对");
		}else {
			return true;
		}
		return false;
	}
	
	/*
	 * 眼睛点击事件处理
	 */
	public void loginEyeClick(View view) {
		// True means the password is visible now, so this branch masks it and shows the closed-eye
		// icon.
		if (blnShowPassword) {
			etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			bBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_eyes_close); // 隐藏显示
			login_eye.setImageBitmap(bBitmap);
		} else {
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			zBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_eye); // 显示密码
			login_eye.setImageBitmap(zBitmap);
		}
		blnShowPassword = !blnShowPassword;
	}
	
	/*
	 * 获取验证码
	 */
	public void textGetCodeClick(View view) {
		String phone = etPhone.getText().toString();
		// Both checks run before any network call; the SMS endpoint needs the phone and the typed
		// image captcha.
		if (TextUtils.isEmpty(phone)) {
			ToastFactory.showToast(this, "手机号码不能为空");
			return;
		}else if(etCaptcha.getText().toString().length()!= 4){
			ToastFactory.showToast(this, "验证码位数不对");
			return;
		}
		getSmsAuthCode(phone, "Y");
	}
	
	public void textLoginClick(View view) {
		// Finishing this screen means going back from the login screen does not return here.
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

	public void imgBannerClick(View view){
	}
	
	public void textAgreeClick(View view) {
		// Shows the user agreement through WebViewActivity's H5_title and H5_url extras, the same
		// extras used for the appSwitch pages below.
		Intent loginIntent = new Intent(this, WebViewActivity.class);
		loginIntent.putExtra("H5_title", "用户协议");
		loginIntent.putExtra("H5_url", "https://www.shop.example/app/setting/service_agreement.jhtm");
		startActivity(loginIntent);
	}
	
	public void btnConfirmClick(View view) {
		String phone = etPhone.getText().toString();
		String password = etPassword.getText().toString();
		String authCode = etAuthCode.getText().toString();
		// Nothing is sent unless validation passes; on failure the toast was already shown.
		if (isValidNameOrPassword(phone, password, authCode)) {
			String source = "android";
			// sourceItem is the channel AppSettingUtil reports, while source and registerChannel
			// are both fixed to "android".
			String sourceItem = AppSettingUtil.getChannel();
			String phoneModel = PhoneUtils.getPhoneModel();
			String phoneManufacturer = PhoneUtils.getPhoneManufacturer();
			String registerChannel = "android";
			String imei = getImei();
			startRegister(phone, password, authCode, imei, source, sourceItem, phoneModel, phoneManufacturer,
					registerChannel);
		}
	}

	/**
	 * Uses the device id from AppSettingUtil; when that is null or empty, it falls back to the
	 * Session cookie UUID.
	 */
	private String getImei(){
		String imei = AppSettingUtil.getDeviceId(this);
		if(imei == null || imei.isEmpty()) {
			imei=Session.getSearchCookieUUID(getApplicationContext());
		}
		return imei;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to UMShareAPI lets the Umeng SDK finish authorization and call
		// umAuthListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the appSwitch web page repeats the login, using the identity
		// fields already stored; any other result leaves the user on this screen.
		if(requestCode == REQUEST_QQ_BIND){
			if(resultCode == RESULT_OK){
				startQQLogin();
			}
		}else if(requestCode == REQUEST_WX_BIND){
			if(resultCode == RESULT_OK){
				startWeixinLogin();
			}
		}
	}

	/**
	 * Bound through ButterKnife's OnClick; it closes the screen without setting a result.
	 */
	@OnClick(R.id.back) public void backAction(View view){
		finish();
	}

	public void loginQQ(View view){
		pd.show();
		// Asks the Umeng SDK to authorize when fetching user info; the outcome arrives in
		// umAuthListener, which dismisses the dialog.
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		UMShareAPI.get(this).getPlatformInfo(RegisterActivity.this, SHARE_MEDIA.QQ, umAuthListener);
	}

	public void loginWeiXin(View view) {
		pd.show();
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		UMShareAPI.get(this).getPlatformInfo(RegisterActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
	}

	/**
	 * The field is built while the activity is created on the main thread, so the Handler uses
	 * that looper, and handleMessage can update tvGetCode safely from the network callback.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_COUNTDOWN:
					// Example: a countdown of 60 sets the text to "重新获取(60)" and starts a 60000 ms
					// timer that ticks every 1000 ms on tvGetCode.
					int countdown = msg.arg1;
					tvGetCode.setText("重新获取(" + countdown + ")");
					time = new AuthCodeTimeCountUtil(RegisterActivity.this, countdown * 1000, 1000, tvGetCode);
					time.start();
					break;
			}
		}
	};

	private void getSmsAuthCode(String mobileNo, String chkMobileExist) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList mirrors the body fields only for the network log; it leaves out
		// androidAppVersion and appSession.
		List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("mobileNo", mobileNo);
		params.addBodyParameter("channel", "android");
		params.addBodyParameter("chkMobileExist", chkMobileExist);
		// 增加传递字段android接口版本号
		params.addBodyParameter("androidApiVersion", "1.1.2");
		params.addBodyParameter("captchaId", captchaId);
		// The typed captcha is sent together with captchaId, so the server can check it against
		// the image it served.
		params.addBodyParameter("captcha", etCaptcha.getText().toString());
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("mobileNo", mobileNo));
		paramList.add(new ReqParam("channel", "android"));
		paramList.add(new ReqParam("chkMobileExist", chkMobileExist));
		// 增加传递字段android接口版本号
		paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
		paramList.add(new ReqParam("captchaId", captchaId));
		paramList.add(new ReqParam("captcha", etCaptcha.getText().toString()));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						ToastFactory.showToast(RegisterActivity.this, "网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try{
							RespGenSms res = JSON.parseObject(arg0.result, RespGenSms.class);
							// Logs the formatted request list and the parsed response before
							// acting on the status.
							NetLogsUtil.writeNetLog(RegisterActivity.this, "https://www.shop.example/app/smsauthcode/getSmsAuthCode.jhtm", JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(res)));
							// A succeed value of 1 starts the countdown; any other value shows the
							// server's error_desc and reloads the captcha so the user can type a
							// fresh one.
							if (res.getStatus().getSucceed() == 1) {
								int countdown = res.getData().getCountDown();
								// The countdown goes through mHandler instead of being started
								// here; arg1 carries the seconds.
								Message msg = mHandler.obtainMessage();
								msg.what = REFRESH_COUNTDOWN;
								msg.arg1 = countdown;
								mHandler.sendMessage(msg);
							}else {
								loadCaptcha();
								ToastFactory.showToast(RegisterActivity.this, res.getStatus().getError_desc());
							}
						}catch (Exception e) {
							ToastFactory.showToast(RegisterActivity.this, "数据错误");
						}
						pd.dismiss();
					}
				});
	}

	private void startRegister(String mobileNo, String password, String smsAuthCode, String imei,
							   String source, String sourceItem, String phoneModel, String phoneManufacturer, String registerChannel) {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The log list masks the password, while the body parameters above carry the real value.
		List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("mobileNo", mobileNo);
		params.addBodyParameter("password", password);
		params.addBodyParameter("smsAuthCode", smsAuthCode);
		params.addBodyParameter("imei", imei);
		params.addBodyParameter("source", source);
		params.addBodyParameter("sourceItem", sourceItem);
		params.addBodyParameter("phoneModel", phoneModel);
		params.addBodyParameter("phoneManufacturer", phoneManufacturer);
		params.addBodyParameter("registerChannel", registerChannel);
		// 增加传递字段android接口版本号
		params.addBodyParameter("androidApiVersion", "1.1.1");
		Log.d("tag_toolmall","register: channel"+registerChannel);
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("mobileNo", mobileNo));
		// 网络日志中不记录明文密码
		paramList.add(new ReqParam("password", "******"));
		paramList.add(new ReqParam("smsAuthCode", smsAuthCode));
		paramList.add(new ReqParam("imei", imei));
		paramList.add(new ReqParam("source", source));
		paramList.add(new ReqParam("sourceItem", sourceItem));
		paramList.add(new ReqParam("phoneModel", phoneModel));
		paramList.add(new ReqParam("phoneManufacturer", phoneManufacturer));
		paramList.add(new ReqParam("registerChannel", registerChannel));
		// 增加传递字段android接口版本号
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/app/member/mobileregister.jhtm", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pd.dismiss();
						ToastFactory.showToast(RegisterActivity.this, "网络不佳，请稍候再试哦！");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try{
							RespRegister res = JSON.parseObject(arg0.result, RespRegister.class);
							NetLogsUtil.writeNetLog(RegisterActivity.this, "https://www.shop.example/app/member/mobileregister.jhtm",JsonUtil.format(JSON.toJSONString(paramList)),
									JsonUtil.format(JSON.toJSONString(res)));
							// On success, uid, sid, uname and key are copied into the singleton,
							// but only uid, sid and the needLoadUser flag are written to
							// "userInfo".
							if (res.getStatus().getSucceed() == 1) {  //Session获取到了
								RegisterData data = res.getData();
								Session session = data.getSession();
								Session.getInstance().uid = session.uid;
								Session.getInstance().sid = session.sid;
								Session.getInstance().uname = session.uname;
								Session.getInstance().key = session.key;
								SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
								SharedPreferences.Editor editor = shared.edit();
								editor.putLong("uid", session.uid);
								editor.putString("sid", session.sid);
								editor.putBoolean("needLoadUser", true);
								// commit writes synchronously, so the preferences are saved before
								// the activity finishes.
								editor.commit();
								// Session uid is unboxed and used as an object here; if the
								// response had no uid, the exception is caught below as "数据错误" and
								// the screen stays open.
								AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
								CartData.getInstance(RegisterActivity.this).setUpdate(true);
								BindMember.initPush(RegisterActivity.this);
								// Every successful path ends the same way: RESULT_OK with
								// "register" set to true, then finish.
								Intent data1 = new Intent();
								data1.putExtra("register",true);
								setResult(RESULT_OK, data1);
								finish();
							}else {
								ToastFactory.showToast(RegisterActivity.this, res.getStatus().getError_desc());
							}
						}catch (Exception e){
							ToastFactory.showToast(RegisterActivity.this,"数据错误");
						}
						pd.dismiss();
					}
				});
	}

	/**
	 * Called from umAuthListener after QQ authorization and again from onActivityResult after the
	 * web step; it reads the identity fields stored by the listener.
	 */
	private void startQQLogin() {
		pd.show();
		String imei=getImei();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("imei", imei);
		params.addBodyParameter("openId", thirdOpenId);
		params.addBodyParameter("unionId", thirdUnionId);
		params.addBodyParameter("nickName", thirdName);
		params.addBodyParameter("registerChannel", "android");
		// Sends "-1" when the session has no cart yet, otherwise the current cartId as a string;
		// the log list repeats the same choice.
		if(Session.getInstance().cartId == null){
			params.addBodyParameter("cartId", "-1");
		}else {
			params.addBodyParameter("cartId", Session.getInstance().cartId+"");
		}
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("imei", imei));
		paramList.add(new ReqParam("openId", thirdOpenId));
		paramList.add(new ReqParam("unionId", thirdUnionId));
		paramList.add(new ReqParam("nickName", thirdName));
		paramList.add(new ReqParam("registerChannel", "android"));
		if(Session.getInstance().cartId == null){
			paramList.add(new ReqParam("cartId", "-1"));
		}else {
			paramList.add(new ReqParam("cartId", Session.getInstance().cartId+""));
		}
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/loginthr/v2/qqLogin.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(RegisterActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try{
					RespLogin res = JSON.parseObject(arg0.result, RespLogin.class);
					NetLogsUtil.writeNetLog(RegisterActivity.this, "https://www.shop.example/app/loginthr/v2/qqLogin.jhtm",JsonUtil.format(JSON.toJSONString(paramList)),
							JsonUtil.format(JSON.toJSONString(res)));
					// The dialog is dismissed before branching, so it is not left showing when the
					// web page opens or the activity finishes.
					pd.dismiss();
					if (res.getStatus().getSucceed() == 1) {  //Session获取到了
						// A switch with tstatus true and a non-empty loadUrl opens that page for a
						// result instead of logging in; nothing is stored in this branch, and
						// REQUEST_QQ_BIND brings control back to onActivityResult.
						if(res.getData().getAppSwitch() != null && res.getData().getAppSwitch().getTstatus()
								&& !TextUtils.isEmpty(res.getData().getAppSwitch().getLoadUrl())){
							Intent webIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
							webIntent.putExtra("H5_title", res.getData().getAppSwitch().getNavTitle());
							webIntent.putExtra("H5_url", res.getData().getAppSwitch().getLoadUrl());
							RegisterActivity.this.startActivityForResult(webIntent, REQUEST_QQ_BIND);
						}else {
							// A direct login also stores cartId and cartToken in the singleton,
							// and saves the user profile fields to "userInfo" along with the
							// session.
							LoginData data = res.getData();
							Session session = data.session;
							Session.getInstance().uid = session.uid;
							Session.getInstance().sid = session.sid;
							Session.getInstance().uname = session.uname;
							Session.getInstance().key = session.key;
							Session.getInstance().cartId = session.cartId;
							Session.getInstance().cartToken = session.cartToken;
							final User user = data.user;
							SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();
							editor.putLong("uid", session.uid);
							editor.putString("sid", session.sid);
							editor.putString("uname", session.uname);
							editor.putString("key", session.key);
							editor.putString("email", user.email);
							editor.putString("mobileno", user.mobile);
							editor.putString("email", user.email);
							//登录成功时，记录用户是否修改过名字
							editor.putBoolean("isUserNameChanged", user.userNameChanged);
							editor.putString("gender", user.gender);
							// The birthday is saved as the string returned by
							// AppSettingUtil.formatDate.
							editor.putString("birthday", AppSettingUtil.formatDate(user.birthday));

							editor.putBoolean("needLoadUser", true);
							editor.commit();
							AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
							CartData.getInstance(RegisterActivity.this).setUpdate(true);
							BindMember.initPush(RegisterActivity.this);
							Intent data1 = new Intent();
							data1.putExtra("register",true);
							setResult(RESULT_OK, data1);
							finish();
						}
					}else {
						ToastFactory.showToast(RegisterActivity.this, res.getStatus().getError_desc());
					}
				}catch (Exception e){
					pd.dismiss();
					ToastFactory.showToast(RegisterActivity.this,"数据错误");
				}
			}
		});
	}
	
	/**
	 * Works the same as startQQLogin, but also sends the accessToken captured from WEIXIN
	 * authorization and uses REQUEST_WX_BIND for the web step.
	 */
	private void startWeixinLogin() {
		pd.show();
		String imei=getImei();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<ReqParam> paramList = new ArrayList<>();
		params.addBodyParameter("imei", imei);
		params.addBodyParameter("openId", thirdOpenId);
		params.addBodyParameter("unionId", thirdUnionId);
		params.addBodyParameter("accessToken", accessToken);
		params.addBodyParameter("nickName", thirdName);
		params.addBodyParameter("registerChannel", "android");
		if(Session.getInstance().cartId == null){
			params.addBodyParameter("cartId", "-1");
		}else {
			params.addBodyParameter("cartId", Session.getInstance().cartId+"");
		}
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("imei", imei));
		paramList.add(new ReqParam("openId", thirdOpenId));
		paramList.add(new ReqParam("unionId", thirdUnionId));
		// 网络日志中不记录授权令牌
		paramList.add(new ReqParam("accessToken", "******"));
		paramList.add(new ReqParam("nickName", thirdName));
		paramList.add(new ReqParam("registerChannel", "android"));
		if(Session.getInstance().cartId == null){
			paramList.add(new ReqParam("cartId", "-1"));
		}else {
			paramList.add(new ReqParam("cartId", Session.getInstance().cartId+""));
		}
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/loginthr/v2/wechatlogin.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(RegisterActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try{
					RespLogin res = JSON.parseObject(arg0.result, RespLogin.class);
					NetLogsUtil.writeNetLog(RegisterActivity.this, "https://www.shop.example/app/loginthr/v2/wechatlogin.jhtm",JsonUtil.format(JSON.toJSONString(paramList)),
							JsonUtil.format(JSON.toJSONString(res)));
					pd.dismiss();
					if (res.getStatus().getSucceed() == 1) {  //Session获取到了
						// The same appSwitch rule as the QQ path applies: tstatus true and a
						// non-empty loadUrl defer the login to the web page.
						if(res.getData().getAppSwitch() != null && res.getData().getAppSwitch().getTstatus()
								&& !TextUtils.isEmpty(res.getData().getAppSwitch().getLoadUrl())){
							Intent webIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
							webIntent.putExtra("H5_title", res.getData().getAppSwitch().getNavTitle());
							webIntent.putExtra("H5_url", res.getData().getAppSwitch().getLoadUrl());
							RegisterActivity.this.startActivityForResult(webIntent, REQUEST_WX_BIND);
						}else {
							// Stores the session and user in the same way as the QQ path.
							LoginData data = res.getData();
							Session session = data.session;
							Session.getInstance().uid = session.uid;
							Session.getInstance().sid = session.sid;
							Session.getInstance().uname = session.uname;
							Session.getInstance().key = session.key;
							Session.getInstance().cartId = session.cartId;
							Session.getInstance().cartToken = session.cartToken;
							final User user = data.user;
							SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor = shared.edit();
							editor.putLong("uid", session.uid);
							editor.putString("sid", session.sid);
							editor.putString("uname", session.uname);
							editor.putString("key", session.key);
							editor.putString("email", user.email);
							editor.putString("mobileno", user.mobile);
							editor.putString("email", user.email);
							//登录成功时，记录用户是否修改过名字
							editor.putBoolean("isUserNameChanged", user.userNameChanged);
							editor.putString("gender", user.gender);
							editor.putString("birthday", AppSettingUtil.formatDate(user.birthday));

							editor.putBoolean("needLoadUser", true);
							editor.commit();
							AppSettingUtil.unicornLogin(Session.getInstance().uid.toString());
							CartData.getInstance(RegisterActivity.this).setUpdate(true);
							BindMember.initPush(RegisterActivity.this);
							Intent data1 = new Intent();
							data1.putExtra("register",true);
							setResult(RESULT_OK, data1);
							finish();
						}
					}else {
						ToastFactory.showToast(RegisterActivity.this, res.getStatus().getError_desc());
					}
				}catch (Exception e){
					pd.dismiss();
					ToastFactory.showToast(RegisterActivity.this, "数据错误");
				}
			}
		});
	}
	
	/**
	 * One listener serves both login buttons, and the platform argument picks the branch; onStart
	 * does nothing, while onError and onCancel only dismiss the dialog, with onError also showing
	 * a toast.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		
		@Override
		public void onStart(SHARE_MEDIA platform) {
		
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			pd.dismiss();
			ToastFactory.showToast(RegisterActivity.this, "授权失败");
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			pd.dismiss();
			getImei();
			if (platform == SHARE_MEDIA.QQ) {
				// Reads the "openid", "unionid" and "name" keys from the Umeng user-info map; a
				// missing key leaves the field null, and the login is sent anyway.
				thirdOpenId = data.get("openid");
				thirdUnionId = data.get("unionid");
				thirdName = data.get("name");
				startQQLogin();
			}else if(platform == SHARE_MEDIA.WEIXIN){
				thirdOpenId = data.get("openid");
				thirdUnionId = data.get("unionid");
				// Only the WEIXIN branch reads "accessToken"; the QQ branch leaves any earlier
				// value untouched.
				accessToken = data.get("accessToken");
				thirdName = data.get("name");
				startWeixinLogin();
			}
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			// Cancelling leaves all stored identity fields as they were.
			pd.dismiss();
		}
	};
}

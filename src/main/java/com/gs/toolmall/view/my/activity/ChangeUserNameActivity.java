/*
 * Lets the user submit a new user name and, when the server accepts it, adopts the session the
 * server returns. onClick checks that the input is not blank and calls changeUserName, which posts
 * the name together with the current session serialized as JSON. A successful response overwrites
 * the in-memory Session fields and the "userInfo" preferences. It then signals mHandler, which
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.response.RespChangeUsername;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ChangeUserNameActivity extends BaseActivity implements
		OnClickListener {

	private ImageView back, threedot;
	private ThreeDotPopup threeDotPopup;
	private SharedPreferences shared;
	private EditText username;
	private MyProgressDialog pd;

	public ChangeUserNameActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_name);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);

		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(this);

		username = (EditText) findViewById(R.id.username);
		
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		// Private preferences file "userInfo"; it receives the new session fields on success.
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);

		pd = new MyProgressDialog(this, "加载中...");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_view_back:
			finish();
			break;

		case R.id.threedot:
			if (threeDotPopup == null) {
				threeDotPopup = new ThreeDotPopup(this, null);
			}
			threeDotPopup.showAsDropDown(threedot);
			break;

		case R.id.btn_next:
			// 修改用户名
			// 基础判断
			String name = username.getText().toString();
			// Blank-only input such as "   " is rejected, but a non-blank name is sent untrimmed,
			// so " bob " goes to the server with its spaces.
			if (name.trim().length() == 0) {
				ToastFactory.showToast(this, "请输入用户名");
				return;
			} else {
				//输入不为空，进行下一步!
				changeUserName(name);
			}
			break;
		default:
			break;
		}
	}

	private void changeUserName(final String name) {

		pd.show();

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		
		// The same session JSON is sent twice, once under session and once under appSession.
		params.addBodyParameter("session", JSON.toJSONString(Session
				.getInstance()));
		params.addBodyParameter("username", name);
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion",
				AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession",
				JSON.toJSONString(Session.getInstance()));
		

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/member/change_username.jhtm",
				params, new RequestCallBack<String>() {
					{
						if (Boolean.FALSE) {
							Log.v("hackbyte ", ClassVerifier.class.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						ToastFactory.showToast(ChangeUserNameActivity.this,
								"网络不佳，请稍候再试哦！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RespChangeUsername data = JSON.parseObject(
									responseInfo.result, RespChangeUsername.class);
							// A success status with no data falls to the else branch and shows the
							// server's error_desc instead of adopting anything.
							if (data.getStatus().getSucceed() == 1
									&& data.getData() != null) {
								Session session = data.getData();
								// The returned session replaces uid, sid, uname and key one by one
								// on the shared Session instance, so every other field of that
								// instance keeps its value.
								Session.getInstance().uid = session.uid;
								Session.getInstance().sid = session.sid;
								Session.getInstance().uname = session.uname;
								Session.getInstance().key = session.key;

								SharedPreferences.Editor editor = shared
										.edit();
								editor.putLong("uid", session.uid);
								editor.putString("sid", session.sid);
								editor.putString("uname", session.uname);
								editor.putString("key", session.key);
								editor.putBoolean("isUserNameChanged", true);
								// commit() writes synchronously, so the stored session is in place
								// before the screen closes, and isUserNameChanged is set to true
								// on every success.
								editor.commit();
								// Closing goes through mHandler; the message is queued and runs
								// after this callback returns, so pd.dismiss() below happens
								// before finish().
								mHandler.sendEmptyMessage(0);
							} else {
								ToastFactory.showToast(
										ChangeUserNameActivity.this, data
												.getStatus().getError_desc());
							}
						} catch (Exception e) {
							ToastFactory.showToast(ChangeUserNameActivity.this,
									"数据错误");
						}
						pd.dismiss();
					}
				});
	}

	/**
	 * This handler is created with the activity on the main thread and bound to its looper. It
	 * ignores msg.what, so any message it receives sets RESULT_OK with an empty intent, finishes
	 * the screen and shows the success toast.
	 */
	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		public void handleMessage(Message msg) {
			Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            ToastFactory.showToast(ChangeUserNameActivity.this, "修改成功");
		};
	};

}

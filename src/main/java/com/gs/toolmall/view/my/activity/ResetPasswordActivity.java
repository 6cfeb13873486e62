/*
 * Lets a user set a new password: both fields must be non-empty after trimming and equal, then the
 * trimmed value is posted with the serialized session. The reply is logged through NetLogsUtil
 * alongside a masked copy of the request parameters. On success mHandler unbinds push, blanks the
 * stored login and cart fields in "userInfo", reloads the Session singleton from them, drops the
 * cached cart and opens MainActivity asking for a fresh login.
 */
package com.gs.toolmall.view.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.push.BindMember;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户密码修改
 * */
public class ResetPasswordActivity extends Activity implements View.OnClickListener{
	private ImageView back;//返回
	private EditText tv_newpassword;//新密码
	private EditText tv_confpassword;//确认密码
	private ImageView threedot;
	private ThreeDotPopup threeDotPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		back=(ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(this);
		tv_newpassword = (EditText) findViewById(R.id.tv_newpassword);
		tv_confpassword = (EditText) findViewById(R.id.tv_confpassword);
		findViewById(R.id.btn_next).setOnClickListener(this);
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
			// Input is trimmed first, so a field of only spaces counts as empty; each failed check
			// breaks out of the switch and leaves the user on the form.
			if (tv_newpassword.getText().toString().trim().length() == 0) {
				ToastFactory.showToast(this, "您还未输入新密码");
				break;
			}
			if (tv_confpassword.getText().toString().trim().length() == 0) {
				ToastFactory.showToast(this, "您还未输入确认密码");
				break;
			}
			// Compared after trimming, so "abc " and "abc" match, and the trimmed value is what
			// gets sent.
			if (!tv_confpassword.getText().toString().trim().equals(tv_newpassword.getText().toString().trim())) {
				ToastFactory.showToast(this, "抱歉，两次密码不一致，请重新输入");
				break;
			}
			resetPassword(tv_newpassword.getText().toString().trim());
			break;
		}
	}

	/**
	 * 重新设置密码
	 */
	private void resetPassword(String newPassword){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Final so the anonymous callback can read it when writing the log.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("newPassword", newPassword);
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		// paramList only feeds the network log, so the password is masked there
		paramList.add(new ReqParam("newPassword", "******"));
		paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/password/resetviaapp.jhtm", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure only shows a toast; no log entry is written and the form stays
				// as it was.
				ToastFactory.showToast(ResetPasswordActivity.this, "网络不佳，请稍候再试哦！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespStatus res = JSON.parseObject(arg0.result, RespStatus.class);
					// Written before the status check, so rejected requests are logged too; an
					// exception from parsing skips the log.
					NetLogsUtil.writeNetLog(ResetPasswordActivity.this, "https://www.store.example/app/password/resetviaapp.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(res)));
					if(res.getStatus().getSucceed()==1){
						mHandler.sendEmptyMessage(0);
					}else{
						ToastFactory.showToast(ResetPasswordActivity.this, res.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(ResetPasswordActivity.this, "数据错误");
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastFactory.showToast(ResetPasswordActivity.this, "修改成功，请重新登录");
			// Push is unbound before the local login data is cleared.
			BindMember.unbindMember(ResetPasswordActivity.this);
			// 清除个人信息
			SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			// -1 and empty strings are the values written here to mark that no user is logged in.
			editor.putLong("uid", -1L);
	        editor.putString("sid", "");
	        editor.putString("uname", "");
	        editor.putString("key", "");
	        editor.putLong("cartId", -1L);
	        editor.putString("cartToken", "");
	        editor.commit(); 
	        // commit has already written synchronously, so these reads return the cleared values
	        // and the in-memory Session matches the stored state.
	        Session.getInstance().uid = shared.getLong("uid", -1L);
	        Session.getInstance().sid = shared.getString("sid", "");
	        Session.getInstance().uname = shared.getString("uname", "");
	        Session.getInstance().key = shared.getString("key", "");
	        Session.getInstance().cartId = shared.getLong("cartId", -1L);
	        Session.getInstance().cartToken = shared.getString("cartToken", "");
	        
	        // The cached cart belongs to the old login, so it is dropped and flagged for update.
	        CartData.getInstance(ResetPasswordActivity.this).appCart = null;
	    	CartData.getInstance(ResetPasswordActivity.this).setUpdate(true);
	        
	        Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
	        // Both extras are set for MainActivity to read when it starts.
	        intent.putExtra("relogin", true);
	        intent.putExtra("needRefresh", true);
			// FLAG_ACTIVITY_TASK_ON_HOME only works together with FLAG_ACTIVITY_NEW_TASK; it
			// places the new task over the home screen, so leaving it returns home rather than to
			// this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
	        startActivity(intent);
			// This screen is closed so back navigation cannot return to the password form after
			// logout.
			finish();
		}
	};

}

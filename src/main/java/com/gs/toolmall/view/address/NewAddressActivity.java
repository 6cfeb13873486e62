/*
 * Collects a consignee name, phone number and detailed address, plus a region chosen in
 * RegionPickActivity, and posts them to the server as a new shipping address. The region picker is
 * opened with request code 1, either from the area row or from the submit button when no region is
 * set yet. onActivityResult stores the returned id and name, and the submit handler reads that id.
 * After field checks pass, addAddress sends a JSON-encoded ReqAddressAdd by HTTP POST. A success
 * status messages mHandler, which leaves the screen in the way chosen by the "flag" extra read in
 * onCreate.
 */
package com.gs.toolmall.view.address;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.service.request.ReqAddressAdd;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.order.OrderSettleActivity;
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

public class NewAddressActivity extends BaseActivity {
	private ThreeDotPopup threeDotPopup;
	private TextView title;
	private LinearLayout back;
	private LinearLayout option;
	private SharedPreferences shared;
	private TextView add;
	private EditText name;
	private EditText tel;
	private LinearLayout area;
	private TextView address;
	private EditText detail;
	/**
	 * The value -1 means no region has been picked yet; onActivityResult overwrites it, and the
	 * submit handler checks for it before sending anything.
	 */
	private Long regionId = -1l;
	private MyProgressDialog pd;
	/**
	 * Read from the "flag" extra, with 0 as the default. It decides how mHandler leaves after a
	 * successful save: 1 returns RESULT_OK to the caller, 2 opens OrderSettleActivity, and any
	 * other value just finishes.
	 */
	private int flag;

	public NewAddressActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_address);
		pd = new MyProgressDialog(this, "正在加载");
		flag = getIntent().getIntExtra("flag", 0);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		title = (TextView) findViewById(R.id.title);
		title.setText("新增地址");
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				NewAddressActivity.this.finish();
			}
		});
		option = (LinearLayout) findViewById(R.id.option);
		option.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				// The popup is built on the first tap and reused on later taps.
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(NewAddressActivity.this, null);
				}
				threeDotPopup.showAsDropDown(option);
			}
		});
		name = (EditText) findViewById(R.id.add_address_name);
		tel = (EditText) findViewById(R.id.add_address_telNum);
		area = (LinearLayout) findViewById(R.id.add_address_area);
		address = (TextView) findViewById(R.id.add_address_address);
		detail = (EditText) findViewById(R.id.add_address_detail);
		add = (TextView) findViewById(R.id.add_address_add);
		area.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewAddressActivity.this, RegionPickActivity.class);
				// Request code 1 is the only case that onActivityResult handles, so both launches
				// of the picker must use it.
				startActivityForResult(intent, 1);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				String consignee = name.getText().toString();
				String telNum = tel.getText().toString();
				String address = detail.getText().toString();
				Resources resource = getBaseContext().getResources();
				String nameText = resource.getString(R.string.add_name);
				String addtel = resource.getString(R.string.add_tel);
				resource.getString(R.string.add_email);
				resource.getString(R.string.add_correct_email);
				String adda = resource.getString(R.string.add_address);
				String con = resource.getString(R.string.confirm_address);
				// The checks run in the order name, phone, detail, and only the first empty field
				// shows its message and takes focus. A field holding only spaces is not equal to
				// "" and passes.
				if ("".equals(consignee)) {
					ToastFactory.showToast(NewAddressActivity.this, nameText);
					name.requestFocus();
				} else if ("".equals(telNum)) {
					ToastFactory.showToast(NewAddressActivity.this, addtel);
					tel.requestFocus();
				} else if ("".equals(address)) {
					ToastFactory.showToast(NewAddressActivity.this, adda);
					detail.requestFocus();
				} else {
					// No region picked yet: ask the user to pick one first
					if (regionId == -1) {
						ToastFactory.showToast(NewAddressActivity.this, con);
						Intent intent = new Intent(NewAddressActivity.this, RegionPickActivity.class);
						startActivityForResult(intent, 1);
					} else {
						// The phone number is passed as both the tel and the mobile argument, and
						// the zipcode as an empty string.
						addAddress(consignee, telNum, telNum, "", address, regionId);
					}
				}
			}
		});
		
		//消息处理s
		long memberId = getIntent().getLongExtra("memberId",0);
		String msgId = getIntent().getStringExtra("msgId");
		// A hit is reported only when the screen was opened with a non-empty msgId; memberId
		// defaults to 0 and is sent as a decimal string.
		if (!TextUtils.isEmpty(msgId)) {
			new MsgCenterUtil().sendMsgHitNum(NewAddressActivity.this, memberId + "", msgId);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The picker's exit button finishes without setting a result, so data is null and the
			// earlier region is kept; resultCode is not checked.
			if (data != null) {
				// If the extra is missing, the id falls back to -1, which sends the next submit
				// back to the picker.
				regionId = data.getLongExtra("regionId", -1l);
				StringBuffer sbf = new StringBuffer();
				sbf.append(data.getStringExtra("fullRegionName"));
				address.setText(sbf.toString());
				int black = Color.BLACK;
				// Turning the text black shows that the area field now holds a picked value.
				address.setTextColor(black);
			}
			break;
		}
	}

	/**
	 * This Handler is built when the activity is constructed, so it runs on that thread's looper;
	 * the network callback reaches the exit logic by sending it a message.
	 */
	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (flag == 1) {
				Intent intent = new Intent();
				intent.putExtra("ok", "ok");
				setResult(RESULT_OK, intent);
				NewAddressActivity.this.finish();
			} else if (flag == 2) {
				Intent intent = new Intent(NewAddressActivity.this, OrderSettleActivity.class);
				startActivity(intent);
				NewAddressActivity.this.finish();
			} else {
				NewAddressActivity.this.finish();
			}
		};
	};
	/**
	 * Wraps the fields in an Address model together with the Session singleton. The progress
	 * dialog shown here is dismissed in the failure callback and at the end of the success
	 * callback.
	 */
	private void addAddress(String consignee, String tel, String mobile, String zipcode, String address, Long area) {
		pd.show();
		com.gs.toolmall.service.request.ReqAddressAdd request = new com.gs.toolmall.service.request.ReqAddressAdd();
		Session session = Session.getInstance();
		com.gs.toolmall.model.Address add = new com.gs.toolmall.model.Address();
		add.consignee = consignee;
		add.tel = tel;
		add.mobile = mobile;
		add.zipcode = zipcode;
		add.address = address;
		add.area = area;
		request.session = session;
		request.address = add;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList mirrors only the json and API-version parameters. It is used just for the
		// network log and is not sent.
		List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(request));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(request)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/save.jhtm", params,
				new RequestCallBack<String>() {
						{
							if (Boolean.FALSE) {
								Log.v("hackbyte ", ClassVerifier.class.toString());
							}
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							pd.dismiss();
							ToastFactory.showToast(NewAddressActivity.this, "网络不佳，请稍候再试哦！");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// A body that fails to parse, or a null result that breaks the
								// getSucceed call, falls into the catch and shows the data-error
								// toast.
								Status data = JSON.parseObject(responseInfo.result, Status.class);
								NetLogsUtil.writeNetLog(NewAddressActivity.this,"https://www.shop.example/app/receiver/save.jhtm", JsonUtil.format(JSON
										.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(data)));
								// Only a succeed value of 1 counts as saved; any other value shows
								// the failure toast and keeps the user on the form.
								if (data.getSucceed() == 1) {
									ToastFactory.showToast(NewAddressActivity.this, "添加成功");
									mHandler.sendEmptyMessage(0);
								} else {
									ToastFactory.showToast(NewAddressActivity.this, "添加失败");
								}
							} catch (Exception e) {
								ToastFactory.showToast(NewAddressActivity.this, "数据错误");
							}
							// This dismiss sits after the try/catch, so it runs for a success
							// status, a failure status and a parse error alike.
							pd.dismiss();
						}
				});
	}
}

/*
 * Shows the shopping purposes stored as JSON in the "userInfo" preferences, highlights the
 * member's current one, and sends a tapped choice to the server. The item click saves the previous
 * highlight and value in savedIndex and savedPurpose, then applies the new choice before the
 * request is answered. A network failure, a status other than 1, or a parse error each call
 * restorePurpose to roll the highlight and memberPurpose back. On success mHandler stores the new
 * value in preferences, returns it to the caller as a RESULT_OK extra and closes the screen.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Purposes;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.my.adapter.PurposeAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 用户设置界面
 * */
public class PurposeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;//返回
	private ImageView threedot;
	private ThreeDotPopup threeDotPopup;
	private MyProgressDialog pd;

	private Purposes purposes;
	private String memberPurpose;
	private ListView listView;
	private PurposeAdapter adapter;
	/**
	 * Highlight and purpose from before the latest tap, kept so a failed change can be undone.
	 */
	private int savedIndex;
	private String savedPurpose;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purpose_layout);
		
		pd = new MyProgressDialog(this, "正在加载");
		back=(ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(this);
		
		SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		memberPurpose = shared.getString("memberPurpose", "");
		String purposesString = shared.getString("purposes", "");
		// With no stored purposes the list, adapter and click listener are never set up, so no
		// change can be sent from this screen.
		if(!TextUtils.isEmpty(purposesString)){
			purposes = JSON.parseObject(purposesString,Purposes.class);
			listView = (ListView) findViewById(R.id.list_view);
			adapter = new PurposeAdapter(this, purposes.getPurpose(),memberPurpose);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Save the old state before overwriting it; adapter.index is the highlighted
					// row that restorePurpose puts back.
					savedIndex = adapter.index;
					savedPurpose = memberPurpose;
					adapter.index=position;
					adapter.notifyDataSetChanged();
					// The position indexes the same list the adapter was built on, so it maps
					// straight to the chosen purpose string.
					memberPurpose = purposes.getPurpose().get(position);
					changeUserPurpose("memberPurpose", memberPurpose);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			this.finish();
			break;
		case R.id.threedot:
			if (threeDotPopup == null) {
				threeDotPopup = new ThreeDotPopup(this, null);
			}
			threeDotPopup.showAsDropDown(threedot);
			break;
		}
	}

	/**
	 * Undoes the click's changes; it is only called from the request's failure paths, after a
	 * click has created the adapter.
	 */
	private void restorePurpose(){
		adapter.index=savedIndex;
		adapter.notifyDataSetChanged();
		memberPurpose = savedPurpose;
	}

	/**
	 * 修改购物目的
	 */
	private void changeUserPurpose(String fieldName, String fieldValue){
		// Shown here and dismissed in both callbacks, so it stays up for exactly one request.
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
		params.addBodyParameter("fieldName", fieldName);
		params.addBodyParameter("fieldValue", fieldValue);
		params.addBodyParameter("androidApiVersion", "1.1.1");

		String url ="https://www.store.example/app/member/change_userfield.jhtm?fn=" + fieldName;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				restorePurpose();
				ToastFactory.showToast(PurposeActivity.this, "网络不佳，请稍候再试哦！");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespStatus data = JSON.parseObject(arg0.result, RespStatus.class);
					// A succeed value of 1 is the only success; the rest of the work is handed to
					// mHandler.
					if(data.getStatus().getSucceed()==1){
						mHandler.sendEmptyMessage(0);
					}else{
						restorePurpose();
						ToastFactory.showToast(PurposeActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					restorePurpose();
					ToastFactory.showToast(PurposeActivity.this, "数据错误");
				}
				// Runs after any of the three branches, including the catch.
				pd.dismiss();
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ToastFactory.showToast(PurposeActivity.this, "修改成功");
			SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
	        SharedPreferences.Editor editor = shared.edit();
	        // Persisting it means the next onCreate reads this value back as the current purpose.
	        editor.putString("memberPurpose", memberPurpose);
	        editor.commit();
	        Intent data=new Intent();
	        data.putExtra("memberPurpose", memberPurpose);
	        setResult(RESULT_OK, data);
			finish();
		}
	};

}

/*
 * Shows one existing shipping address for editing and saves the changes back to the server, with
 * an option to make it the default. onCreate wires the views and immediately calls getAddressInfo
 * with the "address_id" intent extra. Every network callback reports to mHandler by message code,
 * and the handler switches the visible panel or closes the screen. Saving is a chain:
 * addressUpdate posts the edited fields, and on success, if the default box was ticked,
 * setDefaultAddress follows before the activity finishes. The loaded response object, regionId and
 * isDefault are shared fields that these steps read and write.
 */
package com.gs.toolmall.view.address;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.service.request.ReqAddressInfo;
import com.gs.toolmall.service.request.ReqAddressSetDefault;
import com.gs.toolmall.service.request.ReqAddressUpdate;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespAddressInfo;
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

public class EditAddressActivity extends BaseActivity {

	/**
	 * Request code passed to startActivityForResult for the region picker; onActivityResult only
	 * acts on results carrying this code.
	 */
	private static final int REQUEST_REGION_PICK = 1;
	
	private ImageView back ,threedot;
	private ImageView default_img ;
	
	private LinearLayout area ,ll_default ,ll_normal ,ll_net_fail ;
	
	private TextView address ,text_net_fail ;
	
	private EditText name ,tel ,detail ;
	
	private Button address_save ;
	
	private ThreeDotPopup threeDotPopup ;
	
	private String address_id ;
	
	/**
	 * Stays null until either the loaded address or the region picker supplies a value; the save
	 * button refuses to submit while it is null.
	 */
	private Long regionId ;
	
	private MyProgressDialog pd ;
	
	/**
	 * Starts false on every launch and is flipped only by taps on default_img; it is read after a
	 * successful update to decide whether setDefaultAddress must also run.
	 */
	private boolean isDefault = false ;
	
	/**
	 * Filled by getAddressInfo's success callback and read by setAddressInfo, so setAddressInfo
	 * must only run after a successful load.
	 */
	RespAddressInfo data ;
	
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent by getAddressInfo only when the status succeed flag is 1: shows the form, hides
			// the retry panel and fills the fields.
			case 0:
				ll_normal.setVisibility(View.VISIBLE);
				ll_net_fail.setVisibility(View.GONE);
				setAddressInfo() ;
				break;
			case 3:
				ToastFactory.showToast(EditAddressActivity.this, "成功添加新地址");
				finish();
				break ;
			// Update accepted. If the default box was ticked the screen stays open until the
			// second request answers with code 5; otherwise it toasts and closes now.
			case 4:
				if(isDefault){
					setDefaultAddress(address_id);
				}else{
					ToastFactory.showToast(EditAddressActivity.this, "修改成功");
					finish();
				}
				break;
			case 5 :
				ToastFactory.showToast(EditAddressActivity.this, "修改成功");
				finish();
				break ;
			// Sent when the info request fails at the network level; swaps the form for the retry
			// panel.
			case 6:
				ll_normal.setVisibility(View.GONE);
				ll_net_fail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	} ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address);
		pd = new MyProgressDialog(this, "正在加载");
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Created lazily on first tap and reused afterwards, so repeated taps show the
				// same popup.
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(EditAddressActivity.this, null);
				}
				threeDotPopup.showAsDropDown(threedot);
			}
		});
		
		default_img = (ImageView) findViewById(R.id.default_img);
		default_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDefault = !isDefault;
				if(isDefault){
					default_img.setImageResource(R.drawable.address_checkbox_select);
				}else{
					default_img.setImageResource(R.drawable.address_checkbox_unselect);
				}
			}
		});
		
		name = (EditText) findViewById(R.id.address_manage2_name);
		tel = (EditText) findViewById(R.id.address_manage2_telNum);
		area = (LinearLayout) findViewById(R.id.address_manage2_area);
		address = (TextView) findViewById(R.id.address_manage2_address);
		detail = (EditText) findViewById(R.id.address_manage2_detail);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		address_save = (Button) findViewById(R.id.address_save);
		
		area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditAddressActivity.this, RegionPickActivity.class);
				startActivityForResult(intent, REQUEST_REGION_PICK);
			}
		});
		
		ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
		ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without connectivity, a loading dialog that hides itself after 500 ms is shown
				// instead of sending a request; with connectivity the same address id is fetched
				// again.
				if(!AppSettingUtil.isNetworkConnected(EditAddressActivity.this)){
					new MyProgressDialog(EditAddressActivity.this, "正在加载").showTimeout(500L);
				}else{
					getAddressInfo(address_id);
				}
			}
		});
		
		// Read once here; the same id is reused by the retry tap, the update request and the
		// set-default request.
		address_id = getIntent().getStringExtra("address_id");
		
		getAddressInfo(address_id) ;
		
		address_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Inside this listener the local "address" string shadows the address TextView
				// field and holds the detail text.
				String consignee = name.getText().toString();
				String telNum = tel.getText().toString();
				String address = detail.getText().toString();
				Resources resource = getBaseContext().getResources();
				String nameHint = resource.getString(R.string.add_name);
				String telHint = resource.getString(R.string.add_tel);
				resource.getString(R.string.add_email);
				resource.getString(R.string.add_correct_email);
				String addressHint = resource.getString(R.string.add_address);
				String con = resource.getString(R.string.confirm_address);
				// The checks run in a fixed order, and only the first failing one shows its hint.
				// Example: if both name and phone are empty, only the name hint appears. A
				// regionId of -1 still passes the null check.
				if("".equals(consignee)){
					ToastFactory.showToast(EditAddressActivity.this, nameHint);
				}else if("".equals(telNum)){
					ToastFactory.showToast(EditAddressActivity.this, telHint);
				}else if("".equals(address)){
					ToastFactory.showToast(EditAddressActivity.this, addressHint);
				}else if(regionId == null){
					ToastFactory.showToast(EditAddressActivity.this, con);
				}else{
					// Mobile and zipcode are always sent as empty strings from this screen.
					addressUpdate(address_id ,consignee ,telNum ,"" ,"", address ,regionId) ;
				}
			}
		});
		
	}
	/**
	 * 显示地址详细信息
	 */
	public void setAddressInfo(){
		name.setText(data.getData().consignee);
		tel.setText(data.getData().tel);
		detail.setText(data.getData().address);
		// Shows the stored area name as-is; the picker result later replaces this text with its
		// full region name.
		StringBuffer sbf = new StringBuffer();
		sbf.append(data.getData().areaName);
		address.setText(sbf.toString());
		regionId = data.getData().area ;
		// An address that is already the default hides the default row, so isDefault can only be
		// ticked for a non-default address.
		if(data.getData().isDefault){
			ll_default.setVisibility(View.GONE);
		}else{
			ll_default.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned intent updates the region. If the "regionId"
		// extra is absent, the value becomes -1, which is not null and therefore lets save
		// proceed.
		if(requestCode == REQUEST_REGION_PICK && data != null){
			regionId = data.getLongExtra("regionId", -1L);
			String fullRegionName = data.getStringExtra("fullRegionName");
			address.setText(fullRegionName);
		}
	}
	
	/**
	 * 更新地址
	 */
	private void addressUpdate(String address_id ,String consignee ,String tel ,String mobile ,String zipcode ,String address ,Long area){
		// The dialog stays up until the callback dismisses it, on both success and failure.
		pd.show();
		ReqAddressUpdate req = new ReqAddressUpdate();
		Address add = new Address() ;
		add.consignee = consignee;
		add.tel = tel;
		add.mobile = mobile;
		add.zipcode = zipcode;
		add.address = address;
		add.area = area;
		req.address = add;
		req.session = Session.getInstance();
		req.address_id = address_id;
		
		
		HttpUtils httpUtils = new HttpUtils() ;
		RequestParams params = new RequestParams();
		// Holds only the json and API-version pairs for the network log; the app version and
		// session sent in the body are not logged.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("json", JSON.toJSONString(req)));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/update.jhtm", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
                ToastFactory.showToast(EditAddressActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// A parse failure or a null result falls into the catch below and shows a
					// generic data-error toast instead of reaching the handler.
					Status s = JSON.parseObject(arg0.result, Status.class) ;
                    NetLogsUtil.writeNetLog(EditAddressActivity.this, "https://www.shop.example/app/receiver/update.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(s)));
                    if(s.getSucceed() == 1){
                        mHandler.sendEmptyMessage(4);
					}else{
                        ToastFactory.showToast(EditAddressActivity.this, s.getError_desc());
					}
				} catch (Exception e) {
                    ToastFactory.showToast(EditAddressActivity.this, "数据错误");
				}
				// Dismissed here, before any set-default request from code 4 starts; that later
				// request shows no progress dialog.
				pd.dismiss();
			}
		});
	}
	
	/**
	 * 获取地址详细信息
	 * @param address_id 地址ID
	 */
	private void getAddressInfo(String address_id) {
		pd.show();
		ReqAddressInfo req = new ReqAddressInfo() ;
		req.addressId = address_id;
		req.session = Session.getInstance();
		HttpUtils httpUtils = new HttpUtils() ;
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("json", JSON.toJSONString(req));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("json", JSON.toJSONString(req)));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/info.jhtm", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
                mHandler.sendEmptyMessage(6);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					data = JSON.parseObject(arg0.result, RespAddressInfo.class) ;
                    NetLogsUtil.writeNetLog(EditAddressActivity.this, "https://www.shop.example/app/receiver/info.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
                    // When succeed is not 1, nothing is shown: no toast is raised and the form
                    // panel keeps its current visibility.
                    if(data.getStatus().getSucceed() == 1){
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					ToastFactory.showToast(EditAddressActivity.this, "数据错误");
				}
				pd.dismiss();
			}
		});
	}
	
	/**
	 * 设置默认地址
	 * @param address_id 地址ID
	 */
	private void setDefaultAddress(String address_id){
		// Called only from handler code 4, after the update has succeeded. The address is already
		// saved even if this second request fails.
		ReqAddressSetDefault req = new ReqAddressSetDefault() ;
		req.address_id = address_id;
		req.session = Session.getInstance();
		HttpUtils httpUtils = new HttpUtils() ;
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("json", JSON.toJSONString(req));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("json", JSON.toJSONString(req)));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/setDefault.jhtm", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
                // A network failure here leaves the activity open with the default flag unchanged
                // on the server; the user can tap save again, which resends both requests.
                ToastFactory.showToast(EditAddressActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// This local Status shadows the data field, so the loaded address info is left
					// untouched.
					Status data = JSON.parseObject(arg0.result, Status.class) ;
                    NetLogsUtil.writeNetLog(EditAddressActivity.this, "https://www.shop.example/app/receiver/setDefault.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
                    // Only succeed == 1 closes the screen, through handler code 5; any other
                    // status shows the server's error_desc and leaves the form open.
                    if(data.getSucceed() == 1){
						mHandler.sendEmptyMessage(5);
					}else{
                        ToastFactory.showToast(EditAddressActivity.this, data.getError_desc());
					}
				} catch (Exception e) {
                    ToastFactory.showToast(EditAddressActivity.this, "数据错误");
				}
			}
		});
	}

}

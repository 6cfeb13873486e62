/*
 * Shows the signed-in member's delivery addresses, either to manage them or, when started with
 * flag 1, to pick one and return it to the caller. Each onResume posts the session to the list
 * endpoint and moves the default address to the front. The result then goes through messageHandler
 * to setAddress, which builds an AddressListAdapter and wires that adapter's row actions back into
 * the same handler. Set-default and delete requests start from handler cases. Their successes come
 * back as handler messages that patch the adapter's list in place instead of reloading it.
 * op_address and op_address_id carry which address a pending request concerns between those two
 * steps.
 */
package com.gs.toolmall.view.address;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Address;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.Status;
import com.gs.toolmall.service.request.ReqAddressDelete;
import com.gs.toolmall.service.request.ReqAddressList;
import com.gs.toolmall.service.request.ReqAddressSetDefault;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespAddressList;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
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

public class AddressListActivity extends BaseActivity {
	
	private ImageView back;
	private ListView listView;
	public int flag;//为1时为选择地址模式
	/**
	 * Id of the address the caller already holds; in selection mode the adapter marks the row with
	 * this id. It is 0 when the intent has no such extra.
	 */
	public long address_id;
	private ImageView threedot;
	/**
	 * Created on the first tap of threedot and reused on later taps.
	 */
	private ThreeDotPopup threeDotPopup;
	private LinearLayout add ;
	/** 需要操作的地址 */
	private Address op_address;
	/** 需要操作的地址 */
	private String op_address_id;
	/**
	 * Replaced on each successful list response and null before the first one, so setAddress must
	 * only run after a load has succeeded.
	 */
	private List<Address> addressList;
	/**
	 * Rebuilt on every list load; the set-default and delete success cases edit its list directly
	 * and then refresh it.
	 */
	private AddressListAdapter addressManageAdapter;
	private ImageView bg;
	
	private LinearLayout ll_normal;
	private LinearLayout ll_net_fail;
	private TextView text_net_fail;

	/** 获取地址列表接口 */
	private static final int HANDLER_GET_LIST_EVENT = 101;
	/** 网络异常 */
	public static final int HANDLER_NET_FAIL = 102;
	/** 设置默认地址接口 */
	public static final int HANDLER_SET_DEFAULT_SUCCESS = 103;
	/** 删除地址接口 */
	public static final int HANDLER_DELETE_SUCCESS = 104;

	/**
	 * Loading dialog shown by getAddressList and dismissed in both of its callbacks; it must exist
	 * before onResume first calls getAddressList.
	 */
	private MyProgressDialog pd;

	public AddressListActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);

		Intent intent = getIntent();
		// A missing flag gives 0, which is manage mode.
		flag = intent.getIntExtra("flag", 0);
		address_id = intent.getLongExtra("address_id", 0l);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		threedot = (ImageView) findViewById(R.id.threedot);
		threedot.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				if (null == threeDotPopup) {
					threeDotPopup = new ThreeDotPopup(AddressListActivity.this, null);
				}
				threeDotPopup.showAsDropDown(threedot);
			}
		});
		add = (LinearLayout) findViewById(R.id.address_manage_add);
		listView = (ListView) findViewById(R.id.address_manage_list);
		bg = (ImageView) findViewById(R.id.address_list_bg);
		
		//添加地址
		add.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View arg0) {
				// The list is not refreshed here; onResume reloads it when this screen comes back
				// to the front.
				Intent intent = new Intent(AddressListActivity.this,NewAddressActivity.class);
				startActivity(intent);
			}
		});
		
		ll_normal = (LinearLayout) this.findViewById(R.id.ll_normal);
		ll_net_fail = (LinearLayout) this.findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) this.findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}
			
			@Override
			public void onClick(View v) {
				// When offline, a tap only flashes a dialog that times out after 500 ms. When
				// connected, it reloads, and the outcome switches between the normal and failure
				// panels.
				if(!AppSettingUtil.isNetworkConnected(AddressListActivity.this)){
		        	MyProgressDialog pd = new MyProgressDialog(AddressListActivity.this, "正在加载");
					pd.showTimeout(500L);  
				}else {
					getAddressList();
				}
				
			}

		});
		pd = new MyProgressDialog(AddressListActivity.this, "正在加载");
		
		//消息传送接口：begin
		long memberId = getIntent().getLongExtra("memberId", 0l);
		String msgId = getIntent().getStringExtra("msgId");
		if (!TextUtils.isEmpty(msgId)) {
			new MsgCenterUtil().sendMsgHitNum(this, memberId+"", msgId);
		}
		//结束
	}

	/**
	 * Renders addressList. An empty list hides the ListView and shows the background image and a
	 * toast. Otherwise a new adapter gets flag and address_id, so each row knows the mode and the
	 * current selection.
	 */
	public void setAddress() {
		if (addressList.size() == 0) {
			listView.setVisibility(View.GONE);
			Resources resources = getBaseContext().getResources();
			String str = resources.getString(R.string.non_address);
			ToastFactory.showToast(AddressListActivity.this, str);
			bg.setVisibility(View.VISIBLE);
		} else {
			bg.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			addressManageAdapter = new AddressListAdapter(this, addressList, flag, address_id);
			listView.setAdapter(addressManageAdapter);
			// Row listeners call parentHandler.handleMessage directly, so the adapter must have
			// the handler before the user can tap a row.
			addressManageAdapter.parentHandler = messageHandler;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the add or edit screens shows the server's
		// current list.
		getAddressList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without calling setResult, so in selection mode the caller receives the
		// default canceled result and no address.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AddressListActivity.this.finish();
			return true;
		}
		// Keys other than Back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 将默认地址置顶
	 */
	private void switchDefaultAddress(List<Address> list) {
		// Moves the first address whose default flag is true to index 0; a null flag counts as not
		// default. For example, [A, B(default), C] becomes [B, A, C], and a list with no default
		// is left unchanged. The loop stops right after the move because a for-each iterator over
		// a list that has just been changed can throw.
		for (Address addr : list) {
			if (addr.getDefault() != null && addr.getDefault()) {
				list.remove(addr);
				list.add(0, addr);
				break;
			}
		}
	}
	
	/**
	 * 设置默认地址接口
	 */
	private void setDefaultAddress(final String address_id){
		// Posts the address id with the session. The body carries json, API version, app version
		// and session, but paramList mirrors only the first two, and only those are written to the
		// network log.
		ReqAddressSetDefault request = new ReqAddressSetDefault();
		request.address_id = address_id;
		request.session = Session.getInstance();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(request));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(AddressListActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(request)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/setDefault.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only shows a toast; the list and its checkboxes are left as
				// drawn.
				ToastFactory.showToast(AddressListActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					Status data = JSON.parseObject(result.result, Status.class);
					NetLogsUtil.writeNetLog(AddressListActivity.this, "https://www.shop.example/app/receiver/setDefault.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					// Only succeed == 1 counts. The handler then marks the new default locally by
					// op_address_id, which the REQUEST_TYPE_SET_DEFAULT case stored before calling
					// this method.
					if (data.getSucceed() == 1) {
						messageHandler.sendEmptyMessage(HANDLER_SET_DEFAULT_SUCCESS);
					} else {
						ToastFactory.showToast(AddressListActivity.this, data.getError_desc());
					}
					
				} catch (Exception e) {
					// A parse error, or a null body or status, ends up here as a data-error toast.
					ToastFactory.showToast(AddressListActivity.this, "数据错误");
				}
			}

		});
	}
	
	/**
	 * 获取地址列表
	 */
	private void getAddressList() {
		// Same request shape as setDefaultAddress, but the json holds only the session.
		pd.show();
		ReqAddressList req=new ReqAddressList();
		req.setSession(Session.getInstance());
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(req));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(AddressListActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(req)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/list.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				// A transport failure switches to the network-failure panel, whose text lets the
				// user retry.
				messageHandler.sendEmptyMessage(HANDLER_NET_FAIL);
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					RespAddressList data = JSON.parseObject(result.result, RespAddressList.class);
					NetLogsUtil.writeNetLog(AddressListActivity.this, "https://www.shop.example/app/receiver/list.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					// On success the server list replaces addressList and is reordered so the
					// default comes first, then it is rendered through the handler. A failed
					// status only shows a toast and leaves the previous screen as it was.
					if (data.getStatus().getSucceed() == 1) {
						addressList = data.getData();
						switchDefaultAddress(addressList);
						messageHandler.sendEmptyMessage(HANDLER_GET_LIST_EVENT);
					} else {
						ToastFactory.showToast(AddressListActivity.this, data.getStatus().getError_desc());
					}
					
				} catch (Exception e) {
					ToastFactory.showToast(AddressListActivity.this, "数据错误");
				}
				// Placed after the try so the dialog closes whether parsing succeeded, returned a
				// failed status or threw.
				pd.dismiss();
			}

		});
	}
	
	/**
	 * 删除地址
	 */
	private void addressDelete(String address_id){
		// The request shape matches setDefaultAddress, but here the response status is nested one
		// level down inside RespStatus.
		ReqAddressDelete request = new ReqAddressDelete();
		request.address_id = address_id;
		request.session = Session.getInstance();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("json", JSON.toJSONString(request));
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(AddressListActivity.this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("json", JSON.toJSONString(request)));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/receiver/delete.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastFactory.showToast(AddressListActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					RespStatus data = JSON.parseObject(result.result, RespStatus.class);
					NetLogsUtil.writeNetLog(AddressListActivity.this, "https://www.shop.example/app/receiver/delete.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					if (data.getStatus().getSucceed() == 1) {
						// The success case removes the row whose id matches op_address, which the
						// REQUEST_TYPE_DELETE case set before calling this method.
						messageHandler.sendEmptyMessage(HANDLER_DELETE_SUCCESS);
					} else {
						ToastFactory.showToast(AddressListActivity.this, data.getStatus().getError_desc());
					}
					
				} catch (Exception e) {
					ToastFactory.showToast(AddressListActivity.this, "数据错误");
				}
			}

		});
	}
	
	/**
	 * Created as the activity is constructed, so it runs on the main thread. Network callbacks
	 * reach it through sendEmptyMessage, while the adapter calls handleMessage directly from its
	 * click listeners. It dispatches on the adapter's codes 1 to 3 and this class's codes 101 to
	 * 104, which cannot collide.
	 */
	private Handler messageHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AddressListAdapter.REQUEST_TYPE_SELECT_ADDRESS) {
				// Selection mode: the tapped Address is serialized to JSON, set as the RESULT_OK
				// data, and the screen closes.
				Address address = (Address)(msg.obj);
				Intent intent = new Intent();
				intent.putExtra("address", JSON.toJSONString(address));
		     	// The caller gets the chosen address as JSON under "address".
		     	setResult(RESULT_OK, intent);
				finish();
			} else if (msg.what == AddressListAdapter.REQUEST_TYPE_SET_DEFAULT) {
				// The id string is kept so that the success case knows which row to mark.
				op_address_id = (String)(msg.obj);
				setDefaultAddress(op_address_id);
			} else if (msg.what == HANDLER_SET_DEFAULT_SUCCESS) {
				// After this loop at most one row is default, the one whose id string equals
				// op_address_id; every other row is cleared. This matches the server without a
				// reload.
				for (Address addr : addressManageAdapter.list) {
					if (addr.id.toString().equals(op_address_id)) {
						addr.isDefault = true;
					} else {
						addr.isDefault = false;
					}
				}
				addressManageAdapter.notifyDataSetChanged();
				ToastFactory.showToast(AddressListActivity.this, "设置成功");
			} else if (msg.what == AddressListAdapter.REQUEST_TYPE_DELETE) {
				op_address = (Address)(msg.obj);
				// The default address is refused locally with a toast, and no request is sent.
				if (op_address.isDefault) {
					Resources resources = getBaseContext().getResources();
					String str = resources.getString(R.string.can_not_delete);
					ToastFactory.showToast(AddressListActivity.this, str);
				} else {
					addressDelete(op_address.id.toString());
				}
			} else if (msg.what == HANDLER_DELETE_SUCCESS) {
				// Removes only the first matching row, then stops so that indexes do not shift
				// under the loop.
				for (int i = 0; i < addressManageAdapter.list.size(); i++) {
					if (addressManageAdapter.list.get(i).id == op_address.id) {
						addressManageAdapter.list.remove(i);
						break;
					}
				}
				addressManageAdapter.notifyDataSetChanged();
				ToastFactory.showToast(AddressListActivity.this, "删除成功");
			} else if(msg.what == HANDLER_GET_LIST_EVENT){
				// A successful load shows the normal panel and hides the failure one before
				// rendering, which also recovers from an earlier failure.
				ll_normal.setVisibility(View.VISIBLE);
				ll_net_fail.setVisibility(View.GONE);
				setAddress();
			}else if(msg.what == HANDLER_NET_FAIL){
				ll_normal.setVisibility(View.GONE);
				ll_net_fail.setVisibility(View.VISIBLE);
			}
		}
		
	};
}

/*
 * Lists notice messages for one member. onCreate reads memberId, msgId and title from the
 * launching intent, builds the views, then posts a single request for the list. The HTTP callback
 * parses the reply, stores the list in noticeList and signals mHandler with what 0, while a
 * transport failure sends what 1; the handler switches between the normal and the failure layout
 * and installs the adapter. A tap on an item reports the hit and opens the item through MsgJumpTo,
 * and a tap on the failure text retries when a network is present. onResume and onPause bracket
 * the time on screen for a page trace.
 */
package com.gs.toolmall.view.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespMsgCenterNotice;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.adapter.NoticeRecyclerViewAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/** 安全通知 */
public class MsgCenterNoticeActivity extends BaseActivity implements OnRecyclerViewItemClickListener, View.OnClickListener {
	/**
	 * Set in onResume and read in onPause as the start of the trace window.
	 */
	private long traceStartTime;

	private LinearLayout back;
	private TextView title;
	private LinearLayout option;
	private ThreeDotPopup threeDotPopup;
	private LinearLayout ll_normal;
	private LinearLayout ll_net_fail;
	private TextView text_net_fail;

	private RecyclerView recyclerView;
	private List<ActivityDetail> noticeList;
	private NoticeRecyclerViewAdapter adapter;

	private MyProgressDialog pd;
	/**
	 * Both are overwritten in onCreate: a missing memberId extra becomes 0 and a missing msgId
	 * extra becomes null.
	 */
	private Long memberId = 0L;
	private String msgId = "0";

	public MsgCenterNoticeActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.message_center_ship);

		// getLongExtra falls back to 0 when the intent has no memberId.
		memberId = getIntent().getLongExtra("memberId", 0);
		msgId = getIntent().getStringExtra("msgId");

		initViews();
		title.setText("安全通知");
		title.setText(getIntent().getStringExtra("title"));
		getMessageList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		traceStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause logs one trace spanning from the latest onResume to now; type "23" tells this
		// screen apart from the shipping list, which logs "22".
		TracePage tracePage = new TracePage();
		tracePage.setPagename("消息中心");
		tracePage.setType("23");
		tracePage.setStart_time(traceStartTime + "");
		tracePage.setEnd_time(System.currentTimeMillis() + "");
		new TraceUtil().logPage(this, tracePage);
	}

	private void initViews() {
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(linearLayoutManager);
		ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
		ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
		text_net_fail = (TextView) findViewById(R.id.text_net_fail);
		text_net_fail.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onClick(View v) {
				// Offline, the tap only shows a short-lived progress dialog and sends no request.
				if (!AppSettingUtil.isNetworkConnected(MsgCenterNoticeActivity.this)) {
					new MyProgressDialog(
							MsgCenterNoticeActivity.this,
							"正在加载").showTimeout(500);
				} else {
					getMessageList();
				}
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
				// Built lazily on the first tap and reused for every later one.
				if (threeDotPopup == null) {
					threeDotPopup = new ThreeDotPopup(MsgCenterNoticeActivity.this, null);
				}
				threeDotPopup.showAsDropDown(option);
			}
		});
		// Must exist before getMessageList runs, which is why onCreate calls initViews first.
		pd = new MyProgressDialog(this, "正在加载");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(View view, String data) {
		// The adapter passes the position as a decimal string, e.g. "2" selects the third entry; a
		// non-numeric string throws NumberFormatException.
		final int position = Integer.valueOf(data);//点击的列表位置
		// The hit is reported before navigating, using the tapped message's id.
		new MsgCenterUtil().sendMsgHitNum(this, memberId+"", noticeList.get(position).getMsgId());
		MsgJumpTo.startAction(this, noticeList.get(position));
	}

	private void getMessageList() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Mirrors only the first three body parameters and is used only for the network log, so
		// app version and session never reach that log.
		List<ReqParam> paramList = new ArrayList<>();
		// msgId + "" sends the text "null" when the intent carried no msgId.
		params.addBodyParameter("modelId", msgId + "");
		params.addBodyParameter("memberId", memberId + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("modelId", msgId + ""));
		paramList.add(new ReqParam("memberId", memberId + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/app/msg/showtopMsg.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				// Only a transport failure switches to the failure layout; a bad or unsuccessful
				// reply keeps the current layout and only shows a toast.
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					RespMsgCenterNotice data = JSON.parseObject(arg0.result, RespMsgCenterNotice.class);
					NetLogsUtil.writeNetLog(MsgCenterNoticeActivity.this, "https://api.shop.example/app/msg/showtopMsg.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
					// A status of 1 means success; any other value shows the server's error text.
					if (data.getStatus().getSucceed() == 1) {
						if (data.getDatas() == null) {
							// Turns a missing list into an exception so the catch below reports it
							// the same way as a parse error.
							throw new IllegalStateException("datas");
						}
						noticeList = data.getDatas();
						mHandler.sendEmptyMessage(0);
					} else {
						ToastFactory.showToast(MsgCenterNoticeActivity.this, data.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(MsgCenterNoticeActivity.this, "数据错误");
				}
				// Placed after the try/catch so the progress dialog closes on success, on an error
				// status and on an exception alike.
				pd.dismiss();
			}
		});
	}

	//消息UI更新Handler
	private Handler mHandler = new Handler() {
		{
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 means a list arrived; any other value comes from a failed request.
			if(msg.what == 0){
				ll_normal.setVisibility(View.VISIBLE);
				ll_net_fail.setVisibility(View.GONE);
				// noticeList is non-null here because the callback rejects a null list; an empty
				// list leaves the recycler view without a new adapter.
				if (noticeList.size() > 0) {
					adapter = new NoticeRecyclerViewAdapter(MsgCenterNoticeActivity.this, noticeList, mHandler);
					recyclerView.setAdapter(adapter);
					adapter.setOnItemClickListener(MsgCenterNoticeActivity.this);
				}
			}else{
				ll_normal.setVisibility(View.GONE);
				ll_net_fail.setVisibility(View.VISIBLE);
			}
		}
	};
}

/*
 * Message centre screen. onCreate reads memberId and the unread customer-service flag from the
 * intent. It builds a header with the service entry and a notice area, attaches that header to an
 * ActivityRecyclerViewAdapter over activityList, and starts getMsgList. On success, that request
 * stores the parsed RespActivitiesList in response and signals mHandler, which rebuilds the notice
 * rows and refills activityList in place before notifying the adapter. Tapping a notice row opens
 * the shipping or notice list; tapping an activity item reports a hit and then jumps by message.
 */
package com.gs.toolmall.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.model.MsgCenterTop;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespActivitiesList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.adapter.ActivityRecyclerViewAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：顶部是客服消息和各类通知（安全通知、物流通知…），下面是活动消息列表
 */
public class MsgCenterActivity extends BaseActivity implements OnRecyclerViewItemClickListener, View.OnClickListener {
	/**
	 * Message what that tells mHandler a fresh response is ready.
	 */
	public static final int HANDLER_UPDATE_EVENT = 0;
	// 物流通知的消息类型，其他类型按通知显示
	public static final int MSG_TYPE_SHIP = 1;

	private ImageView back;
	private TextView title;
	private RecyclerView recycler_view;
	private View header;
	private LinearLayout ll_top;
	private View kefu_dot;
	private ActivityRecyclerViewAdapter adapter;
	private MyProgressDialog pd;

	/**
	 * -1 when the intent has no memberId; sent as text in requests and extras.
	 */
	private long memberId;
	private boolean unreadUnicorn;
	/**
	 * Last parsed server reply. mHandler reads it, so it must be set before HANDLER_UPDATE_EVENT
	 * is sent.
	 */
	private RespActivitiesList response;
	/**
	 * Handed to the adapter in onCreate and updated in place by mHandler.
	 */
	private List<ActivityDetail> activityList = new ArrayList<ActivityDetail>();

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
			case HANDLER_UPDATE_EVENT:
				setTopMsgs();
				// Cleared before refilling so that a repeated load does not append duplicates; a
				// null activity list leaves it empty.
				activityList.clear();
				if (response.getAppActivityMsgs() != null) {
					activityList.addAll(response.getAppActivityMsgs());
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	public MsgCenterActivity() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.message_center);
		pd = new MyProgressDialog(this, "正在加载");
		memberId = getIntent().getLongExtra("memberId", -1);
		unreadUnicorn = getIntent().getBooleanExtra("unreadUnicorn", false);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("消息中心");

		header = LayoutInflater.from(this).inflate(R.layout.message_center_header, null);
		header.findViewById(R.id.ll_kefu).setOnClickListener(this);
		kefu_dot = header.findViewById(R.id.kefu_dot);
		// The service dot starts visible only when the caller passed unreadUnicorn as true.
		kefu_dot.setVisibility(unreadUnicorn ? View.VISIBLE : View.GONE);
		ll_top = (LinearLayout) header.findViewById(R.id.ll_top);

		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ActivityRecyclerViewAdapter(this, activityList, mHandler);
		adapter.setHeaderView(header);
		adapter.setOnItemClickListener(this);
		recycler_view.setAdapter(adapter);

		// Runs last, after the adapter and header exist, because its success path updates both.
		getMsgList();
	}

	/**
	 * 各类通知，每类一行：图标、名称、最新一条内容；点击进入该类通知列表
	 */
	private void setTopMsgs() {
		// Old rows are removed first so that reloading does not stack duplicates; a null list
		// leaves the area empty.
		ll_top.removeAllViews();
		if (response.getAppTopMsgModels() == null) {
			return;
		}
		for (final MsgCenterTop top : response.getAppTopMsgModels()) {
			View item = LayoutInflater.from(this).inflate(R.layout.msgcenter_top_item, ll_top, false);
			ImageView image = (ImageView) item.findViewById(R.id.image);
			TextView name = (TextView) item.findViewById(R.id.name);
			TextView desc = (TextView) item.findViewById(R.id.desc);
			Glide.with(this).load(CommonUtils.getFixedUrl(top.getImagePath())).placeholder(R.mipmap.default_image100).into(image);
			name.setText(top.getTitle());
			desc.setText(top.getContent());
			item.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						Log.v("hackbyte ", ClassVerifier.class.toString());
					}
				}

				@Override
				public void onClick(View v) {
					Intent intent;
					// The null check avoids unboxing a missing type. Only type 1 goes to the
					// shipping list; anything else, including null, goes to the notice list.
					if (top.getMsgType() != null && top.getMsgType() == MSG_TYPE_SHIP) {
						intent = new Intent(MsgCenterActivity.this, MsgCenterShipActivity.class);
					} else {
						intent = new Intent(MsgCenterActivity.this, MsgCenterNoticeActivity.class);
					}
					intent.putExtra("memberId", memberId);
					// msgId travels as a string, e.g. 42 becomes "42".
					intent.putExtra("msgId", String.valueOf(top.getMsgId()));
					intent.putExtra("title", top.getTitle());
					startActivity(intent);
				}
			});
			ll_top.addView(item);
		}
	}

	/**
	 * 活动消息：点击上报点击数并按消息跳转
	 */
	@Override
	public void onItemClick(View view, String data) {
		// data is parsed as a decimal index into activityList, so the listener must pass the
		// item's position as text; a non-number throws NumberFormatException.
		ActivityDetail detail = activityList.get(Integer.parseInt(data));
		if (!TextUtils.isEmpty(detail.getMsgId())) {
			// The hit is reported only for messages that have a msgId, and before the jump.
			new MsgCenterUtil().sendMsgHitNum(this, memberId + "", detail.getMsgId());
		}
		MsgJumpTo.startAction(this, detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_kefu:
			// 客服消息
			kefu_dot.setVisibility(View.GONE);
			AppSettingUtil.startUnicorn(this, "", "", null);
			break;
		default:
			break;
		}
	}

	/**
	 * 消息中心列表
	 */
	private void getMsgList() {
		pd.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// paramList mirrors two of the posted fields and is used only for the network log.
		final List<ReqParam> paramList = new ArrayList<ReqParam>();
		params.addBodyParameter("memberId", memberId + "");
		params.addBodyParameter("androidApiVersion", "1.1.1");
		params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
		params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
		paramList.add(new ReqParam("memberId", memberId + ""));
		paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/msg/showMemMsg.jhtm", params, new RequestCallBack<String>() {
			{
				if (Boolean.FALSE) {
					Log.v("hackbyte ", ClassVerifier.class.toString());
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pd.dismiss();
				ToastFactory.showToast(MsgCenterActivity.this, "网络不佳，请稍候再试哦！");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// A null or malformed reply fails somewhere in this block and falls to the
					// catch, which shows a data error toast.
					response = JSON.parseObject(arg0.result, RespActivitiesList.class);
					NetLogsUtil.writeNetLog(MsgCenterActivity.this, "https://www.shop.example/app/msg/showMemMsg.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(response)));
					// succeed == 1 means success. Otherwise the server's error text is shown and
					// the lists keep their previous contents.
					if (response.getStatus().getSucceed() == 1) {
						mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
					} else {
						ToastFactory.showToast(MsgCenterActivity.this, response.getStatus().getError_desc());
					}
				} catch (Exception e) {
					ToastFactory.showToast(MsgCenterActivity.this, "数据错误");
				}
				// Dismissed after both success and a caught error; the failure callback dismisses
				// on its own.
				pd.dismiss();
			}
		});
	}
}

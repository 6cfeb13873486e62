/*
 * Lists shipping messages for one member and opens the matching order when one is tapped. onCreate
 * reads memberId, msgId and title from the intent, builds the views and posts one request for the
 * list. The callback stores the parsed list in list and signals mHandler with what 0, while a
 * transport failure sends what 1; the handler switches between the normal and the failure layout
 * and installs the adapter. The retry text resends the request only when a network is present.
 * Visible time between onResume and onPause is logged as a page trace.
 */
package com.gs.toolmall.view.message;

import android.content.Intent;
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
import com.gs.toolmall.model.MsgCenterShip;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespMsgCenterShip;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.adapter.ShipRecyclerViewAdapter;
import com.gs.toolmall.view.orderlist.OrderInfoActivity;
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

/** 发货消息列表 */
public class MsgCenterShipActivity extends BaseActivity implements OnRecyclerViewItemClickListener, View.OnClickListener {
    /**
     * Written in onResume and used as the start time in onPause.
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
    private List<MsgCenterShip> list;
    private ShipRecyclerViewAdapter adapter;

    private MyProgressDialog pd;
    /**
     * Overwritten in onCreate; missing extras give memberId 0 and msgId null.
     */
    private Long memberId = 0L;
    private String msgId = "0";

    public MsgCenterShipActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.message_center_ship);

        // Defaults to 0 when the intent has no memberId extra.
        memberId = getIntent().getLongExtra("memberId", 0);
        msgId = getIntent().getStringExtra("msgId");

        initViews();
        // Shows the title chosen by the caller; this screen sets no fixed title of its own.
        title.setText(getIntent().getStringExtra("title"));

        getMessageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh trace window on every return to the foreground.
        traceStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // One trace per pause, covering the last onResume to now; type "22" marks this list, while
        // the notice list logs "23".
        super.onPause();
        TracePage tracePage = new TracePage();
        tracePage.setPagename("消息中心");
        tracePage.setType("22");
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
                // Without a network the tap only shows a brief progress dialog and skips the
                // request.
                if (!AppSettingUtil.isNetworkConnected(MsgCenterShipActivity.this)) {
                    new MyProgressDialog(
                            MsgCenterShipActivity.this,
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
                // Created on the first tap and kept for later taps.
                if (threeDotPopup == null) {
                    threeDotPopup = new ThreeDotPopup(MsgCenterShipActivity.this, null);
                }
                threeDotPopup.showAsDropDown(option);
            }
        });
        // Created here because getMessageList shows it, and onCreate calls initViews before
        // loading.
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
        // The adapter reports the tapped position as text, e.g. "0" selects the first message;
        // non-numeric text throws NumberFormatException.
        int position = Integer.valueOf(data);
        // The hit is counted first, then the order screen opens.
        new MsgCenterUtil().sendMsgHitNum(this, memberId + "", list.get(position).getMsgId());
        Intent intent = new Intent(MsgCenterShipActivity.this, OrderInfoActivity.class);//com.gs.toolmall.view.orderlist
        // The order number is the only extra the order screen receives, under the key "sn".
        String sn = list.get(position).getOrderSn();
        intent.putExtra("sn", sn);
        startActivity(intent);
    }

    private void getMessageList() {
        // Shown before the request; every callback path below dismisses it.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Copy of the first three body parameters kept only for the network log, so app version
        // and session stay out of it.
        List<ReqParam> paramList = new ArrayList<>();
        // A null msgId is sent as the text "null" because of the string concatenation.
        params.addBodyParameter("modelId", msgId + "");
        params.addBodyParameter("memberId", memberId + "");
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        // The whole session object is serialized to JSON and sent as one form field.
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
                // The only path that shows the failure layout; reply errors are reported by toast
                // instead.
                pd.dismiss();
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    RespMsgCenterShip data = JSON.parseObject(arg0.result, RespMsgCenterShip.class);
                    NetLogsUtil.writeNetLog(MsgCenterShipActivity.this, "https://api.shop.example/app/msg/showtopMsg.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(data)));
                    // Dismissed as soon as the reply is parsed and logged, before the status is
                    // checked.
                    pd.dismiss();
                    // Status 1 is success; any other value shows the server's error text and
                    // leaves the layout unchanged.
                    if (data.getStatus().getSucceed() == 1) {
                        if (data.getDatas() == null) {
                            // A missing list is raised as an exception so the catch below shows
                            // the generic data error.
                            throw new IllegalStateException("datas");
                        }
                        list = data.getDatas();
                        mHandler.sendEmptyMessage(0);
                    } else {
                        ToastFactory.showToast(MsgCenterShipActivity.this, data.getStatus().getError_desc());
                    }
                } catch (Exception e) {
                    // Dismissed again here to cover a parse failure thrown before the dismissal in
                    // the try block.
                    pd.dismiss();
                    ToastFactory.showToast(MsgCenterShipActivity.this, "数据错误");
                }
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
            // 0 comes from a successful load; every other value comes from onFailure.
            if (msg.what == 0) {
                ll_normal.setVisibility(View.VISIBLE);
                ll_net_fail.setVisibility(View.GONE);
                // list cannot be null here since the callback rejects a null list; an empty list
                // leaves the recycler view without a new adapter.
                if (list.size() > 0) {
                    // A new adapter is built on each successful load and also receives this
                    // handler.
                    adapter = new ShipRecyclerViewAdapter(MsgCenterShipActivity.this, list, mHandler);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(MsgCenterShipActivity.this);
                }
            } else {
                // Hides the list and shows the retry text, whose tap calls getMessageList again.
                ll_normal.setVisibility(View.GONE);
                ll_net_fail.setVisibility(View.VISIBLE);
            }
        }
    };
}

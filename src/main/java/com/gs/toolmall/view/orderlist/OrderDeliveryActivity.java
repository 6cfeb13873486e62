/*
 * Shows shipping tracking for one order: a header with product image, item count, carrier and
 * tracking number, followed by a list of tracking entries. onCreate builds the RecyclerView with a
 * header view and, if the "sn" extra is non-empty, calls getDeliveryInfo. That method POSTs the
 * user id and sn, parses the reply into respDelivery and logs the exchange. Only when the reply,
 * its express info and its time list are all present does it post HANDLER_GET_ORDER_DELIVERY to
 * mHandler. mHandler then runs setDeliveryInfo, which fills the header and appends the entries to
 * the list. The back icon closes the screen and the three-dot icon opens a popup.
 */
package com.gs.toolmall.view.orderlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ExpressDtl;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespDelivery;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.orderlist.adapter.DeliveryRecyclerAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单物流详情
 */
public class OrderDeliveryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back, threedot;
    private MyProgressDialog pd;
    private RecyclerView recyclerView;
    private DeliveryRecyclerAdapter adapter;
    private ImageView imageView;
    private TextView deliveryCount, deliveryName, deliveryNo;

    private ThreeDotPopup threeDotPopup;

    /**
     * Last parsed server reply; set in onSuccess and read by setDeliveryInfo, which runs only
     * after the null checks there have passed.
     */
    private RespDelivery respDelivery;
    /**
     * List handed to the adapter in onCreate; setDeliveryInfo fills it in place rather than
     * replacing it.
     */
    private List<ExpressDtl> deliveryList = new ArrayList<>();

    /**
     * The only message code mHandler acts on; any other code is ignored.
     */
    private static final int HANDLER_GET_ORDER_DELIVERY = 1;

    public OrderDeliveryActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_dilivery);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);
        threedot = (ImageView) findViewById(R.id.threedot);
        threedot.setOnClickListener(this);

        pd = new MyProgressDialog(this, "正在加载");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new DeliveryRecyclerAdapter(this, deliveryList);
        recyclerView.setAdapter(adapter);

        // Inflated against the RecyclerView for layout params but not attached (false), because
        // the adapter places it as its header; the header's child views are then looked up on this
        // view, not on the activity.
        View header = LayoutInflater.from(this).inflate(R.layout.delivery_recycler_header, recyclerView, false);
        adapter.setHeaderView(header);

        imageView = (ImageView) header.findViewById(R.id.image);
        deliveryCount = (TextView) header.findViewById(R.id.count);
        deliveryName = (TextView) header.findViewById(R.id.expressName);
        deliveryNo = (TextView) header.findViewById(R.id.expressNo);

        String sn = getIntent().getStringExtra("sn");
        // With a missing or empty sn no request is made, and the screen stays with an empty header
        // and an empty list.
        if (!TextUtils.isEmpty(sn)) {
            getDeliveryInfo(sn);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.threedot:
                // The popup is built on the first click and reused on later clicks.
                if (threeDotPopup == null) threeDotPopup = new ThreeDotPopup(this, null);
                threeDotPopup.showAsDropDown(threedot);
                break;
            default:
                break;
        }
    }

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
                case HANDLER_GET_ORDER_DELIVERY:
                    setDeliveryInfo();
                    break;

                default:
                    break;
            }
        }
    };

    private void setDeliveryInfo() {
        // The URL is computed before the check, but Glide loads an image only when the raw image
        // value is non-empty; otherwise the ImageView keeps its layout default.
        String url = CommonUtils.getFixedUrl(respDelivery.getImage());
        if (!TextUtils.isEmpty(respDelivery.getImage()))
            Glide.with(getApplicationContext()).load(url).fitCenter().into(imageView);
        // The count is followed by a fixed suffix, e.g. orderNum 3 shows "3件商品".
        deliveryCount.setText(respDelivery.getOrderNum() + "件商品");
        deliveryName.setText(respDelivery.getAppExpressInfo().getDeliveryCorp());
        // An empty or missing tracking number still shows the label alone, so the row is never
        // blank.
        if (TextUtils.isEmpty(respDelivery.getAppExpressInfo().getExpressNo())) {
            deliveryNo.setText("运单编号：");
        } else {
            deliveryNo.setText("运单编号：" + respDelivery.getAppExpressInfo().getExpressNo());

        }
        // Appends rather than replaces: each call adds the whole time_contextList again, so
        // entries appear once only because getDeliveryInfo runs once per onCreate.
        // notifyDataSetChanged then redraws the header and rows.
        deliveryList.addAll(respDelivery.getTime_contextList());
        adapter.notifyDataSetChanged();
    }


    /**
     * 获取物流信息
     */
    private void getDeliveryInfo(final String sn) {
        pd.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();

        final List<ReqParam> paramList = new ArrayList<ReqParam>();
        // The numeric uid is turned into a string by concatenating it with an empty string.
        params.addBodyParameter("userId", "" + Session.getInstance().uid);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("androidApiVersion", "1.1.1");//版本号
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));//app版本号
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));//session

        // Only these three entries go to the network log; the app version and appSession are sent
        // but not logged.
        paramList.add(new ReqParam("userId", "" + Session.getInstance().uid));
        paramList.add(new ReqParam("sn", sn));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));//版本号

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/order/appdelivery_query.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                respDelivery = JSON.parseObject(arg0.result, RespDelivery.class);

                NetLogsUtil.writeNetLog(OrderDeliveryActivity.this, "https://www.shop.example/app/order/appdelivery_query.jhtm",
                        JsonUtil.format(JSON.toJSONString(paramList)),
                        JsonUtil.format(JSON.toJSONString(respDelivery)));

                pd.dismiss();
                // If any of the three parts is null, the dialog closes and nothing else happens:
                // no toast, and the header and list stay empty.
                if (respDelivery != null && respDelivery.getAppExpressInfo() != null
                        && respDelivery.getTime_contextList() != null) {
                    mHandler.sendEmptyMessage(HANDLER_GET_ORDER_DELIVERY);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure dismisses the dialog and shows a toast, leaving the screen
                // open with no data.
                pd.dismiss();
                ToastFactory.showToast(OrderDeliveryActivity.this, "网络不佳，请稍候再试哦！");
            }
        });
    }

}

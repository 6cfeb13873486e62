/*
 * Lets the user write reviews for the items of one order that are not yet reviewed, and submit
 * them together. The order comes from the static orderInfo field, and onCreate filters its items
 * into OrderReviewAdapter. Pressing the review button checks that every review from the adapter
 * has content; reviewSubmit then posts the list as JSON. A reply with succeed 1 reaches mHandler,
 * which shows a success toast, reports the result and closes the screen.
 */
package com.gs.toolmall.view.review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.OrderItem;
import com.gs.toolmall.model.Review;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespProductViewHistory;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.review.adapter.OrderReviewAdapter;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.XListView.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderReviewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back, threedot;
    private XListView lv_order_review;
    private Button btn_review;
    private OrderReviewAdapter adapter;
    private ThreeDotPopup threeDotPopup;
    /**
     * Static, so it is shared by all instances and must be assigned by the caller before launch.
     * onCreate reads it and its item list without a null check.
     */
    public static OrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_review);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderReviewActivity.this.finish();
            }
        });
        lv_order_review = (XListView) findViewById(R.id.lv_order_review);
        // Both pull gestures are off; the list only holds the review inputs.
        lv_order_review.setPullLoadEnable(false);
        lv_order_review.setPullRefreshEnable(false);
        btn_review = (Button) findViewById(R.id.btn_review);
        btn_review.setOnClickListener(this);
        
        threedot = (ImageView) findViewById(R.id.threedot);
        threedot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null == threeDotPopup) {
                    threeDotPopup = new ThreeDotPopup(OrderReviewActivity.this, null);
                }
                threeDotPopup.showAsDropDown(threedot);
            }
        });

        adapter = new OrderReviewAdapter(this);
        lv_order_review.setAdapter(adapter);
        
        // 只显示尚未评价的商品
        List<OrderItem> orderItems = new ArrayList<OrderItem>();
        for (OrderItem ori : orderInfo.getAppOrderItems()) {
            // A null isReviewed counts as not reviewed, so items whose flag was never set still
            // appear. For example, flags true, null and false leave two items.
            if (null == ori.getIsReviewed() || !ori.getIsReviewed()) {
                orderItems.add(ori);
            }
        }
        adapter.setList(orderItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only reviewSubmit posts to this handler, and only after a reply with succeed 1, so every
     * message here means the submission went through.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastFactory.showToast(OrderReviewActivity.this, "成功发表评价");
            OrderReviewActivity.this.setResult(1);
            Intent intent = new Intent();
            // This later call replaces the result set just above, so the caller receives RESULT_OK
            // with an empty intent.
            OrderReviewActivity.this.setResult(Activity.RESULT_OK, intent);
            OrderReviewActivity.this.finish();
        };
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_review:
            // The first review with null or empty content stops the submit and shows a prompt, and
            // nothing is sent. An empty review list passes this check and is submitted as it is.
            for (Review review : adapter.getReviews()) {
                if (TextUtils.isEmpty(review.getContent())) {
                    ToastFactory.showToast(this, "请输入评价内容");
                    return;
                }
            }
            reviewSubmit(adapter.getReviews());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent; the screen is not rebuilt, so its items stay as onCreate
        // built them.
        this.setIntent(intent);
    }

    /**
     * Sends the reviews as one JSON array in a form POST, together with session and version
     * fields. paramList holds just the reviews and API version and feeds only the network log.
     */
    private void reviewSubmit(final List<Review> reviews) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<ReqParam>();

        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("reviews", JSON.toJSONString(reviews));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        paramList.add(new ReqParam("reviews", JSON.toJSONString(reviews)));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/review/submit.jhtm", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // A network failure only shows a toast; the screen stays open, so the user
                        // can press the button again.
                        ToastFactory.showToast(OrderReviewActivity.this, "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            // The reply is parsed as RespProductViewHistory, and only its status
                            // is used here.
                            RespProductViewHistory response = JSON.parseObject(result.result, RespProductViewHistory.class);
                            NetLogsUtil.writeNetLog(OrderReviewActivity.this,"https://www.shop.example/app/review/submit.jhtm",JsonUtil.format(JSON.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(response)));
                            // When succeed is not 1, the server's error text is shown and the
                            // screen stays open. A parse failure or a missing status lands in the
                            // catch and shows a generic data-error toast.
                            if (response.getStatus().getSucceed() == 1) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                ToastFactory.showToast(OrderReviewActivity.this, response.getStatus().getError_desc());
                            }
                        } catch (Exception e) {
                            ToastFactory.showToast(OrderReviewActivity.this, "数据错误");
                        }
                    }
                });
    }
}

/*
 * Shows the products of one topic, chosen by the "topicId" intent extra, in a two-column grid
 * inside a pull-to-refresh layout. Each request runs through an xUtils callback that stores the
 * parsed response in a field and then posts a message code to mHandler. For a first page the
 * handler builds a new adapter; for a further page it appends to productLists; on failure it shows
 * the retry panel. One shared pagination object is advanced before a load-more request and stepped
 * back on any failure of that request. onResume and onPause bracket the time on screen, which is
 * sent as a page trace.
 */
package com.gs.toolmall.view.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ActivityData;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TraceListParam;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespTopicDesc;
import com.gs.toolmall.service.response.RespTopicList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.GsonUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.topic.adapter.TopicRecyclerViewAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.FullyGridLayoutManager;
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
 * Lists the topic's products and opens a product detail screen when a grid item is clicked; the
 * view fields below are filled by ButterKnife.bind in onCreate.
 */
public class TopicActivity extends Activity implements OnRecyclerViewItemClickListener {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.option)
    LinearLayout option;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Message codes the request callbacks post to mHandler, which switches on them.
     */
    public static final int HANDLER_DESCRIPTION_EVENT = 0;
    public static final int HANDLER_PRODUCT_LIST_EVENT = 1;
    public static final int HANDLER_PRODUCT_LIST_MORE = 2;
    public static final int HANDLER_NET_FAIL = 3;

    private ThreeDotPopup threeDotPopup;
    private MyProgressDialog pd;

    private ActivityData topicData;
    /**
     * Replaced wholesale by a first-page response and extended in place by load-more responses;
     * the in-place append is visible because the adapter was built on this same list object.
     */
    private List<Product> productLists = new ArrayList<Product>();
    private TopicRecyclerViewAdapter adapter;
    /**
     * Sent as the "id" request parameter and as the trace's activityId; -1 when the intent has no
     * "topicId" extra.
     */
    private Long topicId = 0l;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;

    //获取专题产品列表数据
    private RespTopicList respTopicListdata;

    /**
     * mHandler reads this field's data on HANDLER_PRODUCT_LIST_MORE, so the callback sets it
     * before sending that code.
     */
    private RespTopicList respTopicListdataMore;
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    private TextView footerTextView;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;

    /**
     * Page cursor shared by both list requests. onRefresh sets it to 1 and onLoadMore adds 1
     * before requesting. Example: on page 3, a failed load-more moves it to 4 and then back to 3.
     */
    private Pagination pagination = new Pagination();
    private LinearLayout ll_net_fail;
    private TextView text_net_fail;
    /**
     * Millis of the last onResume, used by onPause as the trace start time.
     */
    private long traceStartTime;

    /**
     * Built during activity construction with that thread's looper, so the network callbacks make
     * their view changes through it.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //刷新列表
                case HANDLER_PRODUCT_LIST_EVENT: {
                    // The grid is shown and the failure panel hidden, in case this load came from
                    // a retry. The adapter is rebuilt rather than notified, because productLists
                    // now points at a new list object.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    adapter = new TopicRecyclerViewAdapter(TopicActivity.this, productLists);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(TopicActivity.this);
                }
                break;
                case HANDLER_PRODUCT_LIST_MORE: {
                    // Appends to the list the current adapter holds, then redraws; an adapter must
                    // already exist, so a first page must have loaded before this code arrives.
                    productLists.addAll(respTopicListdataMore.getData());
                    adapter.notifyDataSetChanged();
                }
                break;
                case HANDLER_NET_FAIL: {
                    // Swaps the grid for the retry panel; tapping text_net_fail requests the list
                    // again.
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);

        ButterKnife.bind(this);
        // One loading dialog shared by the first-page and topic-info requests; load-more shows
        // only the footer spinner.
        pd = new MyProgressDialog(this, "正在加载");

        topicId = getIntent().getLongExtra("topicId", -1);
        String titleString = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to a fixed caption.
        if (TextUtils.isEmpty(titleString)) {
            title.setText("专题活动");
        } else {
            title.setText(titleString);
        }

        ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView) findViewById(R.id.text_net_fail);
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection it only shows a short-lived dialog (timeout 500), so the
                // failure panel stays up. Otherwise it requests the current pagination again.
                if (!AppSettingUtil.isNetworkConnected(TopicActivity.this)) {
                    new MyProgressDialog(TopicActivity.this, "正在加载").showTimeout(500);
                } else {
                    getTopicProductList(topicId, pagination);
                }
            }
        });

        //初始化自定义下拉Listview
        initSwipeLayout();
        //初始化RecyclerView
        initRecyclerView();
        // The first load uses whatever page a new Pagination starts on.
        getTopicProductList(topicId, pagination);

        //上行所需参数
        long memberId = getIntent().getLongExtra("memberId", 0l);
        // When the screen is opened from a message, a hit is reported for msgId. memberId is sent
        // as text and is 0 when that extra is missing.
        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            MsgCenterUtil msgCenterUtil = new MsgCenterUtil();
            msgCenterUtil.sendMsgHitNum(TopicActivity.this, memberId + "", msgId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        traceStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the time on screen since the last onResume. The topic id goes into activityId, the
        // other ids are fixed at -1, and the keyword is empty.
        TracePage tracePage = new TracePage();
        tracePage.setPagename("列表");
        tracePage.setType("0");
        tracePage.setStart_time(traceStartTime + "");
        tracePage.setEnd_time(System.currentTimeMillis() + "");

        TraceListParam traceListParam = new TraceListParam();
        traceListParam.activityId = topicId + "";
        traceListParam.brandId = "-1";
        traceListParam.couponId = "-1";
        traceListParam.hotId = "-1";
        traceListParam.productCategoryId = "-1";
        traceListParam.promotionId = "-1";
        traceListParam.searchKeyWord = "";

        tracePage.setParam(GsonUtil.toJson(traceListParam));

        TraceUtil traceUtil = new TraceUtil();
        traceUtil.logPage(this, tracePage);
    }

    //初始化下拉Listview
    private void initSwipeLayout() {
        /**找到控件**/
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        //设置header
        swipeRefreshLayout.setHeaderView(createHeaderView());
        //设置footer
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        //下拉刷新
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and goes through the first-page path, which
                // replaces the whole list.
                pagination.setPage(1);
                getTopicProductList(topicId, pagination);

                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The header spinner is cleared after a fixed 2000 ms, whether or not the response
                // has arrived by then.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                imageView.setVisibility(View.VISIBLE);
                // The arrow turns 180 degrees once the pull is far enough to release.
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        //上拉加载更多
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; every failure path in
                // getTopicProductListMore steps it back.
                pagination.setPage(pagination.getPage() + 1);
                getTopicProductListMore(topicId, pagination);

                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // The footer is reset after a fixed 2000 ms, whatever the request outcome.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setLoadMore(false);
                    }
                }, 2000);

            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The footer arrow points the other way from the header arrow: 0 when releasable,
                // 180 otherwise.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
    }

    /**
     * Inflates the load-more footer and keeps its views in the fields the push callbacks update.
     * It takes swipeRefreshLayout's context, so it must run after that field is assigned.
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(
                swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }

    /**
     * Inflates the refresh header and keeps its arrow, spinner and text in fields. Like the
     * footer, it needs swipeRefreshLayout to be set first.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(
                swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return headerView;
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        //两列网格布局
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * itemData is the product id as text; Long.parseLong throws NumberFormatException on anything
     * that is not a number.
     */
    @Override
    public void onItemClick(View itemView, String itemData) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("productId", Long.parseLong(itemData));
        startActivity(intent);
    }

    //返回按钮
    @OnClick(R.id.back)
    public void backAction(View view) {
        finish();
    }

    //更多功能按钮
    @OnClick(R.id.option)
    public void optionAction(View view) {
        // The popup is created on the first tap and reused afterwards; it is handed mHandler.
        if (threeDotPopup == null) {
            threeDotPopup = new ThreeDotPopup(this, mHandler);
        }
        threeDotPopup.showAsDropDown(option);
    }

    /**
     * Fetches the topic description under the loading dialog. On succeed == 1 it stores it in
     * topicData and posts HANDLER_DESCRIPTION_EVENT. The logged parameter list holds only id and
     * API version, not the app version or session that the POST carries.
     */
    private void getTopicInformation(Long id) {
        pd.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> reqParam = new ArrayList<ReqParam>();

        params.addBodyParameter("id", "" + id);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        reqParam.add(new ReqParam("id", "" + id));
        reqParam.add(new ReqParam("androidApiVersion", "1.1.1"));

        String path = "https://www.store.example/app/activity/content.jhtm";
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                // A null status or an unparsable body ends in the catch and a toast; the dialog is
                // dismissed either way.
                try {
                    RespTopicDesc data = JSON.parseObject(arg0.result, RespTopicDesc.class);
                    NetLogsUtil.writeNetLog(TopicActivity.this, "https://www.store.example/app/activity/content.jhtm", JsonUtil.format(JSON.toJSONString(reqParam)), JsonUtil.format(JSON.toJSONString(data)));

                    if (data.getStatus().getSucceed() == 1) {
                        topicData = data.getData();

                        mHandler.obtainMessage();
                        mHandler.sendEmptyMessage(HANDLER_DESCRIPTION_EVENT);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(TopicActivity.this, "数据错误");
                }
                pd.dismiss();
            }
        });
    }

    /**
     * Requests the page in pagination as a fresh list under the loading dialog. On success the new
     * list replaces productLists. A network failure shows the retry panel.
     */
    private void getTopicProductList(Long id, Pagination pagination) {
        pd.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> reqParam = new ArrayList<ReqParam>();

        params.addBodyParameter("id", "" + id);
        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        reqParam.add(new ReqParam("id", "" + id));
        reqParam.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
        reqParam.add(new ReqParam("androidApiVersion", "1.1.1"));

        String path = "https://www.store.example/app/activity/productlist.jhtm";
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                pd.dismiss();
                mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    respTopicListdata = new GsonUtil().fromJson(arg0.result, RespTopicList.class);
                    NetLogsUtil.writeNetLog(TopicActivity.this, "https://www.store.example/app/activity/productlist.jhtm", JsonUtil.format(JSON.toJSONString(reqParam)), JsonUtil.format(JSON.toJSONString(respTopicListdata)));

                    if (respTopicListdata.getStatus().getSucceed() == 1) {
                        // The order matters: resetLoadMore first re-enables pushing after an
                        // earlier stopLoadMore, then stopLoadMore turns it off again if the server
                        // reports more <= 0.
                        swipeRefreshLayout.resetLoadMore();
                        //判断产品列表加载状态
                        if (respTopicListdata.getPaginated().getMore() <= 0) {
                            swipeRefreshLayout.stopLoadMore();
                        }
                        // The response's own list object becomes productLists, so later appends go
                        // into it.
                        productLists = respTopicListdata.getData();

                        mHandler.obtainMessage();
                        mHandler.sendEmptyMessage(HANDLER_PRODUCT_LIST_EVENT);
                    }
                } catch (Exception e) {
                    // Parse or null-field errors land here and leave the shown list unchanged.
                    ToastFactory.showToast(TopicActivity.this, "数据错误");
                }
                pd.dismiss();
            }
        });
    }

    /**
     * Loads the next page without the dialog. On every failure path the page is stepped back, so
     * the next push asks for the same page again. Example: page 2 is requested, the server returns
     * succeed 0, the page goes back to 1, and the next push requests 2.
     */
    private void getTopicProductListMore(Long id, Pagination pagination) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> reqParam = new ArrayList<ReqParam>();

        params.addBodyParameter("id", "" + id);
        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        reqParam.add(new ReqParam("id", "" + id));
        reqParam.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
        reqParam.add(new ReqParam("androidApiVersion", "1.1.1"));

        String path = "https://www.store.example/app/activity/productlist.jhtm";
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Undoes onLoadMore's increment after a network failure.
                TopicActivity.this.pagination.setPage(TopicActivity.this.pagination.getPage() - 1);
                ToastFactory.showToast(TopicActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                try {
                    respTopicListdataMore = new GsonUtil().fromJson(arg0.result, RespTopicList.class);
                    NetLogsUtil.writeNetLog(TopicActivity.this, "https://www.store.example/app/activity/productlist.jhtm", JsonUtil.format(JSON.toJSONString(reqParam)), JsonUtil.format(JSON.toJSONString(respTopicListdataMore)));

                    if (respTopicListdataMore.getStatus().getSucceed() == 1) {
                        // Stops further pushes when the server reports no more pages; the rows
                        // themselves are appended by mHandler.
                        if (respTopicListdataMore.getPaginated().getMore() <= 0) {
                            swipeRefreshLayout.stopLoadMore();
                        }

                        mHandler.obtainMessage();
                        mHandler.sendEmptyMessage(HANDLER_PRODUCT_LIST_MORE);
                    } else {
                        TopicActivity.this.pagination.setPage(TopicActivity.this.pagination.getPage() - 1);
                    }
                } catch (Exception e) {
                    TopicActivity.this.pagination.setPage(TopicActivity.this.pagination.getPage() - 1);
                    ToastFactory.showToast(TopicActivity.this, "数据错误");
                }

            }
        });
    }
}

/*
 * Shows a paged list of coupon codes for the status number from getCouponStatus, fetched by POST
 * from the coupon-list endpoint. The first page is loaded on view creation, on retry or on
 * pull-to-refresh, through getCouponCodeList. Later pages come through getCouponCodeListMore,
 * started by the push-to-load footer. Both requests share the pagination field for the page
 * number. The network callbacks store the parsed reply in response or responseMore and post a
 * message to mHandler, which switches between the list, the empty view and the network-failure
 * view.
 */
package com.gs.toolmall.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCouponCodeList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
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

public class CouponStatusFragment extends Fragment implements OnRecyclerViewItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Each first-page reply replaces this list, and each later page is appended to it. The adapter
     * holds this same list, so appended items show after notifyDataSetChanged.
     */
    private List<CouponCode> couponCodeList;

    @BindView(R.id.empty)
    LinearLayout empty;

    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;

    //尾部加载
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;

    @BindView(R.id.gotoindex)
    LinearLayout gotoindex;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    private CouponLinearRecyclerAdapter adapter;
    @BindView(R.id.bottom_number)
    TextView bottom_number;
    /**
     * Written by the network callbacks and read by mHandler when the matching message arrives:
     * response feeds the first page, responseMore each appended page.
     */
    private RespCouponCodeList response = null;
    private RespCouponCodeList responseMore = null;
    // 网络请求分页
    private Pagination pagination = new Pagination();

    /**
     * ll_normal holds the list and ll_net_fail the retry message shown after a failed first-page
     * request; only one of them is visible at a time.
     */
    private LinearLayout ll_normal, ll_net_fail;
    private TextView text_net_fail;

    public CouponStatusFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Sent as codeStatus and passed to the adapter; 1 here. Only status 0 shows the total-count
     * bar once the last page arrives.
     */
    public int getCouponStatus() {
        //0-未使用，1-已使用
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_new_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because recycler_view, empty and the bottom-bar fields are used
        // below and in mHandler.
        ButterKnife.bind(this, view);
        ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
        ll_net_fail = (LinearLayout) view.findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView) view.findViewById(R.id.text_net_fail);

        // Retry tap: without a connection it only flashes a loading dialog for 500 ms; with one it
        // restarts from page 1.
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                if(!AppSettingUtil.isNetworkConnected(getActivity())){
                    new MyProgressDialog(getActivity(), "正在加载").showTimeout(500L);
                }else{
                    pagination.setPage(1);
                    getCouponCodeList();
                }
            }
        });
        // Must be created before the first getCouponCodeList call, which shows this dialog
        // straight away.
        pd = new MyProgressDialog(getActivity(), "正在加载");
        // Sets up swipeRefreshLayout and the header and footer widget fields that mHandler and the
        // listeners use, so it must run before the first request can reply.
        initSwipeLayout(view);
        FullyLinearLayoutManager linearLayoutManager =
                new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // The initial load uses whatever page the pagination field starts with.
        getCouponCodeList();
    }

    /**
     * Reloads with the page pagination currently holds; it does not reset to page 1.
     */
    public void refreshCouponList() {
        getCouponCodeList();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. The view
     * changes below therefore run there, not in the HTTP callback.
     */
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
                // First page: replaces the list and builds a new adapter, so any pages appended
                // earlier are dropped.
                case HANDLER_UPDATE_EVENT:
                    ll_normal.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    //刚开始时的传送过来的数据处理
                    couponCodeList = response.getData();
                    //重置尾部加载
                    swipeRefreshLayout.resetLoadMore();
                    // A more value of zero or less means the server has no further pages. For
                    // status 0 the bar then shows the total, e.g. 23 after pages of 20 and 3.
                    if (response.getPaginated().getMore() <= 0) {
                        //停止加载，隐藏尾部加载布局
                        swipeRefreshLayout.stopLoadMore();
                        //列出优惠券提示
                        if (getCouponStatus() == 0) {
                            ll_bottom.setVisibility(View.VISIBLE);
                            bottom_number.setText("" + couponCodeList.size());
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                        }
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    // An empty result hides the whole swipe layout, which also removes the pull
                    // and push gestures, and shows the empty view with its home link instead.
                    if (couponCodeList.size() > 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                        adapter = new CouponLinearRecyclerAdapter(getActivity(), couponCodeList, getCouponStatus());
                        recycler_view.setAdapter(adapter);
                        adapter.setOnItemClickListener(CouponStatusFragment.this);
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                    break;
                // Appends to the list the adapter already holds. It relies on an earlier
                // first-page message having set couponCodeList and adapter.
                case HANDLER_GET_MORE:
                    couponCodeList.addAll(responseMore.getData());
                    //重置尾部加载
                    swipeRefreshLayout.resetLoadMore();
                    if (responseMore.getPaginated().getMore() <= 0) {
                        //停止加载，隐藏尾部加载布局
                        swipeRefreshLayout.stopLoadMore();
                        //列出优惠券提示
                        if (getCouponStatus() == 0) {
                            ll_bottom.setVisibility(View.VISIBLE);
                            bottom_number.setText("" + couponCodeList.size());
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                        }
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Only the first-page request sends this; load-more failures show a toast instead.
                case HANDLER_NET_FAIL:
                    ll_normal.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initSwipeLayout(View view) {
        // swipeRefreshLayout is assigned first because createHeaderView and createFooterView
        // inflate with its context.
        swipeRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        //设置下拉刷新的布局
        swipeRefreshLayout.setHeaderView(createHeaderView());
        //设置上拉加载更多的布局
        swipeRefreshLayout.setFooterView(createFooterView());

        //设置下拉刷新监听器
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1. The header spinner is cleared after a fixed 2000 ms,
                // whatever the state of the request.
                pagination.setPage(1);
                getCouponCodeList();
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onPullDistance(int distance) {
                // 滑动距离distance
            }

            @Override
            public void onPullEnable(boolean enable) {
                imageView.setVisibility(View.VISIBLE);
                // The arrow points up (180 degrees) once releasing would trigger a refresh.
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the pagination JSON sent carries the
                // next page, e.g. 1 becomes 2. getCouponCodeListMore steps it back on failure.
                pagination.setPage(pagination.getPage() + 1);
                getCouponCodeListMore();
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // The footer spinner ends after a fixed 2000 ms, whether or not the load-more
                // request has replied.
                new Handler().postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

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
                // Text and arrow flip when releasing would start loading more.
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
                // 滑动距离distance

            }
        });
    }

    /**
     * Stores the footer widgets in fields used by the load-more listener, starting with the arrow
     * shown and the spinner hidden.
     */
    private View createFooterView() {
        View footer = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footer.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footer.findViewById(R.id.footer_text_view);
        //默认
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.down_arrow);
        footerTextView.setText("上拉加载更多...");
        return footer;
    }

    /**
     * Stores the header widgets used by the pull listener, starting with the arrow shown and the
     * spinner hidden.
     */
    private View createHeaderView() {
        View header = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) header.findViewById(R.id.pb_view);
        textView = (TextView) header.findViewById(R.id.text_view);
        imageView = (ImageView) header.findViewById(R.id.image_view);
        //默认
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.down_arrow);
        progressBar.setVisibility(View.GONE);
        return header;
    }

    @Override
    public void onItemClick(View view, String data) {
        Intent intent = new Intent(getActivity(), CouponCodeInfoActivity.class);
        // The item data is the coupon code id as text. Long.valueOf throws NumberFormatException
        // on non-numeric data.
        intent.putExtra("id", Long.valueOf(data));
        startActivity(intent);
    }

    @OnClick(R.id.gotoindex)
    public void homeBtnClick(View view) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Starts the main screen in a new task placed above the home screen, so backing out of it
        // returns home.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
    }

    /**
     * Message codes for mHandler: first page ready, next page ready, first-page request failed.
     */
    private static final int HANDLER_UPDATE_EVENT = 0;
    private static final int HANDLER_GET_MORE = 1;
    private static final int HANDLER_NET_FAIL = 2;
    private MyProgressDialog pd;

    private void getCouponCodeList() {

        // The dialog stays up until the success or failure callback dismisses it.
        pd.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // reqList mirrors the body parameters for the network log only; androidAppVersion and
        // appSession are sent but not logged.
        final List<ReqParam> reqList = new ArrayList<ReqParam>();

        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        reqList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));

        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        reqList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));

        params.addBodyParameter("codeStatus", getCouponStatus() + "");
        reqList.add(new ReqParam("codeStatus", getCouponStatus() + ""));

        params.addBodyParameter("androidApiVersion", "1.1.1");
        reqList.add(new ReqParam("androidApiVersion", "1.1.1"));

        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));

        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        final String api = "https://api.shop.example/app/couponcode/newlist.jhtm";
        http.send(HttpRequest.HttpMethod.POST, api, params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    response = JSON.parseObject(responseInfo.result, RespCouponCodeList.class);

                    NetLogsUtil.writeNetLog(getActivity(), api, JsonUtil.format(JSON.toJSONString(reqList)),
                            JsonUtil.format(JSON.toJSONString(response)));
                    // Only a succeed value of 1 updates the list; any other value just closes the
                    // dialog. A parse error or missing status falls into the catch and shows a
                    // toast.
                    if (response.getStatus().getSucceed().intValue() == 1) {
                        mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(getActivity(), "数据错误");
                }
                // Reached on every success path, including after the error toast, so the dialog
                // always closes.
                pd.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
                // Failure switches to the retry view through the handler.
                mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
            }
        });
    }

    /**
     * Sends the same request as getCouponCodeList for the page onLoadMore has already advanced to.
     * It shows no progress dialog and reports failures by toast.
     */
    private void getCouponCodeListMore() {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> reqList = new ArrayList<ReqParam>();

        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        reqList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));

        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        reqList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));

        params.addBodyParameter("codeStatus", getCouponStatus() + "");
        reqList.add(new ReqParam("codeStatus", getCouponStatus() + ""));

        params.addBodyParameter("androidApiVersion", "1.1.1");
        reqList.add(new ReqParam("androidApiVersion", "1.1.1"));

        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));

        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        http.send(HttpRequest.HttpMethod.POST, "https://api.shop.example/app/couponcode/newlist.jhtm",
                params, new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            responseMore = JSON.parseObject(responseInfo.result, RespCouponCodeList.class);

                            NetLogsUtil.writeNetLog(getActivity(), "https://api.shop.example/app/couponcode/newlist.jhtm",
                                    JsonUtil.format(JSON.toJSONString(reqList)),
                                    JsonUtil.format(JSON.toJSONString(responseMore)));

                            if (responseMore.getStatus().getSucceed().intValue() == 1) {
                                mHandler.sendEmptyMessage(HANDLER_GET_MORE);
                            } else {
                                // An unsuccessful reply rolls the page back, so the next push asks
                                // for the same page again, e.g. 2 goes back to 1 and the next push
                                // requests 2.
                                pagination.setPage(pagination.getPage() - 1);
                            }
                        } catch (Exception e) {
                            // Parse errors roll the page back too.
                            pagination.setPage(pagination.getPage() - 1);
                            ToastFactory.showToast(getActivity(), "数据错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure also rolls the page back and leaves the current list
                        // on screen.
                        pagination.setPage(pagination.getPage() - 1);
                        ToastFactory.showToast(getActivity(), "网络不佳，请稍候再试哦！");
                    }
                });
    }
}

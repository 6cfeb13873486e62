/*
 * Shows the signed-in member's favorite products in a paged list with pull-to-refresh and
 * push-to-load-more, and lets the user enter an edit mode to select items and remove them from
 * favorites or add them to the cart in bulk. Each server call posts a form with a JSON body built
 * from the shared Session, plus version and session fields, and parses the reply with fastjson.
 * Results are stored in fields, and a message code is sent to mHandler, which updates the views
 * and the adapter. The shared pagination field carries the page number between the first load,
 * refresh and load-more requests. When the list is empty, an empty-state page appears and is
 * filled with recommended products from a separate product-list request.
 */
package com.gs.toolmall.view.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartData;
import com.gs.toolmall.model.Favorite;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqCartItems;
import com.gs.toolmall.service.request.ReqDeleteFavorite;
import com.gs.toolmall.service.request.ReqDeleteFavorites;
import com.gs.toolmall.service.request.ReqFavoriteList;
import com.gs.toolmall.service.response.RespCart;
import com.gs.toolmall.service.response.RespCollect;
import com.gs.toolmall.service.response.RespFavoriteList;
import com.gs.toolmall.service.response.RespProductList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.view.message.MsgCenterUtil;
import com.gs.toolmall.view.my.adapter.FavoriteLinearRecyclerAdapter;
import com.gs.toolmall.view.my.adapter.Favorite_NoViewResultAdapter;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.HorizontalListView;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyFavoritesActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    /**
     * Message codes for mHandler; each network callback stores its result in a field and then
     * sends one of these so the matching view update happens in handleMessage.
     */
    private static final int HANDLER_UPDATE_EVENT = 0;
    private static final int HANDLER_DELETE_FAVORITE = 1;
    private static final int HANDLER_ADD_CART = 2;
    private static final int HANDLER_GET_MORE = 3;
    /**
     * Public, while the other codes are private; its case recomputes the select-all checkbox from
     * the adapter's current selection.
     */
    public static final int HANDLER_CHECKED_CHANGED = 4;
    private static final int HANDLER_GET_HISTORY = 5;
    private static final int HANDLER_NET_FAIL = 6;
    private static final int HANDLER_FINISH_REFRESH = 7;

    /**
     * Static and public, so it can be read without an instance of this activity; onCreate resets
     * it to false so each new screen opens out of edit mode, and onItemClick reads it to block
     * navigation while editing.
     */
    public static boolean editing = false;

    /**
     * Product ids currently selected, taken from the adapter's getSelectList before each bulk
     * action; updateViewAndData clears it after a successful delete.
     */
    private List<Long> selectList;
    private RecyclerView recycler_view;
    private LinearLayout bottom_btn,ll_select_all, ll_normal, ll_net_fail;
    private TextView title, edit, text_net_fail;
    private HorizontalListView viewHistList;
    private Favorite_NoViewResultAdapter noViewResultAdapter;
    private ProgressBar footerProgressBar, progressBar;
    private TextView footerTextView, textView;
    private ImageView footerImageView, imageView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    private CheckBox select_all;
    private List<Favorite> favoriteList;
    private FavoriteLinearRecyclerAdapter adapter;
    /**
     * Most recent first-page response, written in getFavoriteList's success callback; its data
     * list becomes favoriteList.
     */
    private RespFavoriteList firstData;
    /**
     * Most recent load-more response; HANDLER_GET_MORE reads its data list to append rows, so it
     * must be set before that message is sent.
     */
    private RespFavoriteList moreData;
    private RespProductList respSearchData;
    /**
     * Reused on every cartBtnClick, which clears it and refills it so it lines up index for index
     * with selectList.
     */
    private List<Integer> quantityList = new ArrayList<Integer>();
    /**
     * Shared page state: refresh and the retry link set page 1, load-more increments it and steps
     * it back when that request fails, and onCreate sends it with whatever page a new Pagination
     * starts at.
     */
    private Pagination pagination = new Pagination();
    /**
     * refreshing is set when a favorites request starts and cleared when the refresh ends or the
     * 2000 ms fallback timers fire; editClick ignores taps while it is true.
     */
    private boolean selectAllStatus =false, refreshing = false;
    private MyProgressDialog pd;
    private View null_pager;
    /**
     * Time in epoch milliseconds taken in onResume and sent as the page-view start time in
     * onPause.
     */
    private long traceStartTime;

    /**
     * Every view change after a network reply goes through this handler; the callbacks only store
     * data in fields and send a message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_UPDATE_EVENT:
                    ll_normal.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    // A fresh adapter is built on each full load, so check states and selections
                    // from the previous list are dropped along with it.
                    adapter = new FavoriteLinearRecyclerAdapter(MyFavoritesActivity.this, mHandler, favoriteList);
                    recycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(MyFavoritesActivity.this);
                    if (favoriteList.size() > 0) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        edit.setVisibility(View.VISIBLE);

                        null_pager.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        null_pager.setVisibility(View.VISIBLE);
                        getProductList();
                        edit.setVisibility(View.GONE);
                        ll_select_all.setVisibility(View.GONE);
                        bottom_btn.setVisibility(View.GONE);
                    }
                    break;
                case HANDLER_DELETE_FAVORITE:
                    // updateViewAndData drops every row the adapter's check map marks true; if
                    // that leaves no rows, the same empty-state switch as in HANDLER_UPDATE_EVENT
                    // follows.
                    updateViewAndData();
                    ToastFactory.showToast(MyFavoritesActivity.this, "取消收藏成功");
                    if (favoriteList.size() == 0) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        null_pager.setVisibility(View.VISIBLE);
                        getProductList();
                        edit.setVisibility(View.GONE);
                        ll_select_all.setVisibility(View.GONE);
                        bottom_btn.setVisibility(View.GONE);
                    }
                    break;
                case HANDLER_ADD_CART:
                    ToastFactory.showToast(MyFavoritesActivity.this, "成功加入购物车");
                    break;
                case HANDLER_GET_MORE:
                    // Appends the next page to the same list object the adapter holds and
                    // registers the new items in its check map, so they can be checked like the
                    // earlier rows.
                    favoriteList.addAll(moreData.getData());
                    adapter.addCheckMap(moreData.getData());
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_CHECKED_CHANGED:
                    selectList = adapter.getSelectList();
                    // Select-all is checked only when every loaded row is selected, for example 3
                    // of 3; with 2 of 3 it is cleared and selectAllStatus follows it.
                    if(selectList.size() == favoriteList.size()){
                        selectAllStatus = true;
                        select_all.setChecked(true);
                    }else{
                        selectAllStatus = false;
                        select_all.setChecked(false);
                    }
                    break;
                case HANDLER_GET_HISTORY:
                    // Replaces the adapter's public list with the recommended products from
                    // getProductList; the horizontal strip's item click reads from this same list.
                    noViewResultAdapter.list = respSearchData.getData();
                    noViewResultAdapter.notifyDataSetChanged();
                    break;
                case HANDLER_NET_FAIL:
                    edit.setVisibility(View.GONE);
                    ll_normal.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
                    break;
                // Ends the pull-to-refresh spinner early once a reply arrives, before the 2000 ms
                // fallback timer started in onRefresh would close it.
                case HANDLER_FINISH_REFRESH:
                    refreshing = false;
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_favorites);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        title = (TextView) findViewById(R.id.title);
        edit = (TextView) findViewById(R.id.edit);
        bottom_btn = (LinearLayout) findViewById(R.id.bottom_btn);

        ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);

        select_all = (CheckBox) findViewById(R.id.select_all);

        ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
        ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView) findViewById(R.id.text_net_fail);
        // Retry link on the network-failure page; without a connection it shows a loading dialog
        // that closes itself after the timeout given by the argument 500, and with one it reloads
        // from page 1.
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppSettingUtil.isNetworkConnected(MyFavoritesActivity.this)){
                    MyProgressDialog pd = new MyProgressDialog(MyFavoritesActivity.this, "正在加载");
                    pd.showTimeout(500);
                }else {
                    ReqFavoriteList req = new ReqFavoriteList();
                    Session session = Session.getInstance();
                    req.setSession(session);
                    pagination.setPage(1);
                    req.setPagination(pagination);

                    getFavoriteList(JSON.toJSONString(req));
                }
            }
        });

        // Resets the static flag, which otherwise keeps its value from any earlier instance of
        // this screen.
        editing = false;

        // A single dialog instance shared by every request method here; each shows it on start and
        // dismisses it in its callbacks.
        pd = new MyProgressDialog(MyFavoritesActivity.this,"正在加载");

        // Must run before the first getFavoriteList call, because that request's callback uses
        // swipeRefreshLayout and the header views created here.
        initSwipeLayout();

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(FullyLinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);

        null_pager = findViewById(R.id.null_pager);
        viewHistList = (HorizontalListView) null_pager.findViewById(R.id.viewHistList);
        noViewResultAdapter = new Favorite_NoViewResultAdapter(MyFavoritesActivity.this);
        viewHistList.setAdapter(noViewResultAdapter);
        viewHistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens the detail screen for a recommended product, passing both its id and the
                // Product object itself.
                Product product = noViewResultAdapter.list.get(position);
                Intent intent = new Intent(MyFavoritesActivity.this, ProductDetailActivity.class);
                intent.putExtra("productId", product.getId());
                intent.putExtra("productInfo", product);
                startActivity(intent);
            }
        });

        // Initial load uses the pagination field as constructed; refresh and the retry link set
        // page 1 explicitly.
        ReqFavoriteList req = new ReqFavoriteList();
        Session session = Session.getInstance();
        req.setSession(session);
        req.setPagination(pagination);

        getFavoriteList(JSON.toJSONString(req));

        // memberId defaults to 0 when the intent has no such extra; it is only used in the
        // message-center hit report below.
        long memberId = getIntent().getLongExtra("memberId", 0);

        String msgId = getIntent().getStringExtra("msgId");
        // A message id in the intent triggers a hit report to the message center; without one,
        // nothing is reported.
        if (!TextUtils.isEmpty(msgId))
            new MsgCenterUtil().sendMsgHitNum(MyFavoritesActivity.this, memberId + "", msgId);
    }

    /**
     * The header and footer views must be created and assigned before the listeners below run,
     * since those listeners update the arrow, progress bar and text views that the two factory
     * methods store in fields.
     */
    private void initSwipeLayout() {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                ReqFavoriteList req = new ReqFavoriteList();
                Session session = Session.getInstance();
                req.setSession(session);
                // A refresh always restarts paging at page 1, so a later load-more asks for page
                // 2.
                pagination.setPage(1);
                req.setPagination(pagination);
                getFavoriteList(JSON.toJSONString(req));
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Fallback timer: after 2000 ms the spinner closes and refreshing is cleared even
                // if the request has not returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                        refreshing = false;
                    }
                }, 2000);
            }
            @Override
            public void onPullDistance(int distance) {
            }
            @Override
            public void onPullEnable(boolean enable) {
                imageView.setVisibility(View.VISIBLE);
                // The arrow turns 180 degrees when releasing would start a refresh and returns to
                // 0 when it would not.
                imageView.setRotation(enable ? 180 : 0);
            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request; for example from page 2 the request
                // asks for page 3, and if it fails the callbacks step it back to 2 so the next
                // pull asks for page 3 again.
                pagination.setPage(pagination.getPage() + 1);
                ReqFavoriteList req = new ReqFavoriteList();
                Session session = Session.getInstance();
                req.setSession(session);
                req.setPagination(pagination);
                getFavoriteListMore(JSON.toJSONString(req));
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // 底部加载更多,2秒后自动关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerImageView.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setLoadMore(false);
                        refreshing = false;
                    }
                }, 2000);
            }

            @Override
            public void onPushEnable(boolean enable) {
                // The footer text and arrow switch between release-to-load and pull-to-load, with
                // the arrow at 0 degrees when releasing would load.
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
    }

    /**
     * 进入页面埋点
     */
    @Override
    protected void onResume() {
        super.onResume();
        traceStartTime = System.currentTimeMillis();
    }

    /**
     * 离开页面埋点
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Page-view record for the analytics helper, with start and end times as millisecond
        // strings taken in onResume and now.
        TracePage page = new TracePage();
        page.setPagename("收藏");
        page.setType("13");
        page.setStart_time("" + traceStartTime);
        page.setEnd_time("" + System.currentTimeMillis());
        new TraceUtil().logPage(MyFavoritesActivity.this, page);
    }

    /**
     * Builds the load-more footer and stores its progress bar, arrow and label in fields for the
     * push listener to update.
     */
    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(
                R.layout.layout_footer, null);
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
     * Builds the pull-to-refresh header and stores its progress bar, label and arrow in fields for
     * the pull listener to update.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(
                R.layout.layout_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * Applies a delete locally by removing each row the adapter's check map marks true, then
     * clears the selection and the select-all box.
     */
    private void updateViewAndData() {
        Map<Long, Boolean> map = adapter.getCheckMap();
        int s = favoriteList.size();
        // Walks from the end so removing row i does not shift the indices still to be visited; for
        // example, removing rows 4 and 1 from five rows leaves rows 0, 2 and 3 at their old
        // positions until each is reached.
        for (int i = s - 1; i >= 0; i--) {
            if (map.get(favoriteList.get(i).productId)){
                map.remove(favoriteList.get(i).productId);
                favoriteList.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
        selectList.clear();
        selectAllStatus = false;
        select_all.setChecked(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the first page of favorites and replaces favoriteList; used by the initial load,
     * pull-to-refresh and the retry link.
     */
    private void getFavoriteList(String json) {
        pd.show();
        refreshing = true;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", json);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/favorite/list.jhtm", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
                // A network failure swaps the list for the failure page with its retry link,
                // through HANDLER_NET_FAIL.
                mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    firstData = JSON.parseObject(responseInfo.result, RespFavoriteList.class);
                    if (firstData.getStatus().getSucceed() == 1) {
                        // Load-more is re-enabled on each fresh first page, then turned off again
                        // when the server reports no more pages (a more value of 0 or less).
                        swipeRefreshLayout.resetLoadMore();
                        if (firstData.getPaginated().getMore() <= 0) {
                            swipeRefreshLayout.stopLoadMore();
                        }
                        favoriteList = firstData.getData();
                        mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
                    } else {
                        ToastFactory.showToast(MyFavoritesActivity.this, firstData.getStatus().getError_desc());
                    }
                    // Sent after both server success and server error, so the refresh spinner
                    // closes either way; a parse exception skips it and leaves the spinner to the
                    // 2000 ms fallback timer.
                    mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
                } catch (Exception e) {
                    ToastFactory.showToast(MyFavoritesActivity.this, "数据错误");
                }
                pd.dismiss();
            }

        });
    }

    /**
     * Fetches the page already set in pagination and appends it through HANDLER_GET_MORE; unlike
     * getFavoriteList it shows no progress dialog, since the footer shows progress.
     */
    private void getFavoriteListMore(String json) {
        refreshing = true;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", json);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/favorite/list.jhtm", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Steps the page back, so the page that failed is requested again on the next
                // pull.
                pagination.setPage(pagination.getPage() - 1);
                ToastFactory.showToast(MyFavoritesActivity.this, "网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    moreData = JSON.parseObject(responseInfo.result, RespFavoriteList.class);
                    if (moreData.getStatus().getSucceed() == 1) {
                        // Turns off further load-more when the server says this was the last page.
                        if (moreData.getPaginated().getMore() <= 0) {
                            swipeRefreshLayout.stopLoadMore();
                        }
                        mHandler.sendEmptyMessage(HANDLER_GET_MORE);
                    } else {
                        pagination.setPage(pagination.getPage() - 1);
                        ToastFactory.showToast(MyFavoritesActivity.this, moreData.getStatus().getError_desc());
                    }
                    mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
                } catch (Exception e) {
                    ToastFactory.showToast(MyFavoritesActivity.this, "数据错误");
                }

            }

        });
    }

    /**
     * Removes a single product from favorites by id; on success it shows a toast and sends
     * HANDLER_DELETE_FAVORITE, whose local update removes the rows marked in the adapter's check
     * map.
     */
    private void removeFavorite(Long productId) {
        pd.show();
        ReqDeleteFavorite req = new ReqDeleteFavorite();
        Session session = Session.getInstance();
        req.setSession(session);
        req.setProductId(productId);

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", JSON.toJSONString(req));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(MyFavoritesActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/favorite/delete.jhtm", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a succeed value of 1 changes the list; any other status, and a network
                // failure, only dismiss the dialog.
                try {
                    RespCollect data = JSON.parseObject(responseInfo.result, RespCollect.class);
                    if (data.getStatus().getSucceed() == 1) {
                        ToastFactory.showToast(MyFavoritesActivity.this,"取消收藏");
                        mHandler.sendEmptyMessage(HANDLER_DELETE_FAVORITE);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(MyFavoritesActivity.this, "数据错误");
                }
                pd.dismiss();
            }

        });
    }

    /**
     * Removes every selected product from favorites in one request; on success
     * HANDLER_DELETE_FAVORITE removes the checked rows locally and clears the selection.
     */
    private void removeManyFavorite(List<Long>productIds) {
        pd.show();
        ReqDeleteFavorites req = new ReqDeleteFavorites();
        Session session = Session.getInstance();
        req.setSession(session);
        req.setProductIds(productIds);

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", JSON.toJSONString(req));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(MyFavoritesActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/favorite/deleteFavorites.jhtm", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    RespCollect data = JSON.parseObject(responseInfo.result, RespCollect.class);
                    if (data.getStatus().getSucceed() == 1) {
                        mHandler.sendEmptyMessage(HANDLER_DELETE_FAVORITE);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(MyFavoritesActivity.this, "数据错误");
                }
                pd.dismiss();
            }

        });
    }

    /**
     * Adds the given products to the cart, where quantities[i] is the count for productIds[i].
     */
    private void addManyCart(List<Long> productIds, List<Integer> quantities) {
        pd.show();

        ReqCartItems req = new ReqCartItems();
        Session session = Session.getInstance();
        req.setSession(session);
        req.setProductIds(productIds);
        req.setQuantities(quantities);

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addBodyParameter("json", JSON.toJSONString(req));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(MyFavoritesActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/cart/addmultiple.jhtm", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    RespCart data = JSON.parseObject(responseInfo.result, RespCart.class);
                    if (data.getStatus().getSucceed() == 1) {

                        // The returned cart becomes the shared CartData cart and is flagged as
                        // updated, and its id and token are copied into the Session so later
                        // requests carry them.
                        CartData.getInstance(MyFavoritesActivity.this).appCart = data.getData();
                        CartData.getInstance(MyFavoritesActivity.this).setUpdate(true);
                        Session.getInstance().cartId = data.getData().getCartId();
                        Session.getInstance().cartToken = data.getData().getCartToken();

                        CartData.getInstance(MyFavoritesActivity.this).appCart = data.getData();
                        CartData.getInstance(MyFavoritesActivity.this).setUpdate(true);
                        // The cart id and token are also written to the userInfo preferences;
                        // commit writes synchronously before the success message is sent.
                        SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putLong("cartId", data.getData().getCartId());
                        editor.putString("cartToken", data.getData().getCartToken());
                        editor.commit();

                        mHandler.sendEmptyMessage(HANDLER_ADD_CART);
                    } else {
                        ToastFactory.showToast(MyFavoritesActivity.this, data.getStatus().getError_desc());
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(MyFavoritesActivity.this, "数据错误");
                }
                pd.dismiss();
            }

        });
    }

    /**
     * Requests up to 10 recommended products for the empty-state strip, ordered by topDesc, with
     * tag 1 and every other filter sent as -1.
     */
    private void getProductList() {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        Product.OrderType orderType = Product.OrderType.topDesc;
        // A local Pagination shadows the field, so this request never changes the favorites paging
        // state.
        Pagination pagination = new Pagination();
        pagination.setCount(10);
        Long productCategoryId = -1L;
        Long promotionId = -1L;
        Long couponId = -1L;
        Long activityId = -1L;
        Long promotionGroupId = -1L;
        Long brandId = -1L;
        // The map starts empty, so the loop adds no attribute_ fields and selectedAttributes is
        // sent as an empty JSON object.
        Map<Integer, String> selectedAttributes = new HashMap<Integer, String>();

        params.addBodyParameter("activityId", activityId + "");
        params.addBodyParameter("brandId", brandId + "");
        params.addBodyParameter("productCategoryId", productCategoryId + "");
        params.addBodyParameter("couponId", couponId + "");
        params.addBodyParameter("promotionId", promotionId + "");
        params.addBodyParameter("tagId", "1");
        params.addBodyParameter("orderType", orderType + "");

        if (selectedAttributes != null) {
            Iterator<Integer> ite = selectedAttributes.keySet().iterator();
            Integer id;
            while (ite.hasNext()) {
                id = ite.next();
                params.addBodyParameter("attribute_" + id, selectedAttributes.get(id));
            }
        }
        params.addBodyParameter("selectedAttributes", JSON.toJSONString(selectedAttributes));
        params.addBodyParameter("pagination", JSON.toJSONString(pagination));

        // This request sends a different API version value from the favorites and cart requests.
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(MyFavoritesActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/product/list.jhtm", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The response is stored in a field for HANDLER_GET_HISTORY to read, and that
                    // message is sent only when succeed is 1.
                    respSearchData = JSON.parseObject(responseInfo.result, RespProductList.class);
                    if (respSearchData.getStatus().getSucceed() == 1) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLER_GET_HISTORY;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(MyFavoritesActivity.this, "数据错误");
                }
            }

        });
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task so the main screen becomes its
     * only activity, and this screen finishes as well.
     */
    public void homeBtnClick(View view) {
        Intent intent = new Intent(MyFavoritesActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the full product list for tag 1, the same tag getProductList uses for the
     * recommendations strip.
     */
    public void recommendClick(View view) {
        Intent intent =  new Intent(MyFavoritesActivity.this,ProductListActivity.class);
        intent.putExtra("tagId",1L);
        startActivity(intent);
    }

    /**
     * Toggles edit mode, but only when no favorites request has set refreshing; the adapter is
     * redrawn first so rows can show or hide their checkboxes.
     */
    public void editClick(View view) {
        if (!refreshing) {
            editing = !editing;
            adapter.notifyDataSetChanged();
            if (editing) {
                // Entering edit mode calls stopRefresh on the swipe layout, starts with nothing
                // checked and shows the bulk buttons; leaving it calls resetRefresh and hides
                // them.
                swipeRefreshLayout.stopRefresh();
                bottom_btn.setVisibility(View.VISIBLE);
                edit.setText("完成");
                adapter.resetCheckMap();
                selectAllStatus = false;
                select_all.setChecked(false);
                ll_select_all.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.resetRefresh();
                bottom_btn.setVisibility(View.GONE);
                edit.setText("编辑");
                ll_select_all.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bulk unfavorite of the selected products; with none selected it only shows a hint toast.
     */
    public void collectBtnClick(View view) {
        selectList = adapter.getSelectList();
        if (selectList.size() > 0) {
            removeManyFavorite(selectList);
        } else {
            ToastFactory.showToast(MyFavoritesActivity.this, "请先选择商品");
        }
    }

    /**
     * Bulk add to cart of the selected products; with none selected it only shows a hint toast.
     */
    public void cartBtnClick(View view) {
        selectList = adapter.getSelectList();
        if (selectList.size() > 0) {
            // one quantity per selected product
            quantityList.clear();
            // One quantity of 1 per selected product, so three selected ids give quantities [1, 1,
            // 1].
            for (int j = 0; j < selectList.size(); j++) {
                quantityList.add(1);
            }
            addManyCart(selectList, quantityList);
        } else {
            ToastFactory.showToast(MyFavoritesActivity.this, "请先选择商品");
        }
    }

    /**
     * Toggles between selecting every loaded row and selecting none: the check map and selection
     * are cleared first, then refilled with every row only when the new state is on.
     */
    public void selectAllClick(View view){
        Map<Long, Boolean> map = adapter.getCheckMap();
        selectList = adapter.getSelectList();
        adapter.resetCheckMap();
        selectList.clear();

        selectAllStatus = !selectAllStatus;
        if(selectAllStatus){
            // Only rows loaded so far are selected; pages not yet fetched by load-more are not
            // included.
            for (int i = 0; i < favoriteList.size(); i++) {
                map.put(favoriteList.get(i).productId, true);
                selectList.add(favoriteList.get(i).productId);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter passes the product id as a string; outside edit mode it opens that product's
     * detail page, and Long.parseLong throws NumberFormatException if the string is not a number.
     */
    @Override
    public void onItemClick(View view, String data) {
        if (!editing) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("productId", Long.parseLong(data));
            startActivity(intent);
        }
    }
}

/*
 * Shows the top-level product categories as a vertical list. Rows cached in the local database
 * appear first, then a POST request fetches the list from the server; a successful, non-empty
 * reply replaces both the cache and the list. The HTTP callbacks and the header views change the
 * screen only through three message codes sent to mHandler. When a request fails and nothing is on
 * screen, a retry layout replaces the list. Tapping a row opens CategoryDetailActivity, and hiding
 * or showing the fragment records how long the page was visible.
 */
package com.gs.toolmall.view.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gs.toolmall.R;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.CategoryDao;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCategory;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.category.adapter.CategoryListLinearRecyclerAdapter;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.StatusUtils;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;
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

public class CategoryFragment extends Fragment implements OnRecyclerViewItemClickListener {
    //——————————————————————————————————————————————————————————————————————————————
    private List<Category> datas = new ArrayList<>();
    private CategoryDao categoryDao;
    private CategoryListLinearRecyclerAdapter adapter;

    private LinearLayout invisible_statusbar;
    private LinearLayout ll_threedot;
    private ImageView threedot;
    private ThreeDotPopup threeDotPopup;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private RecyclerView recyclerView;

    //网络故障
    private LinearLayout ll_net_fail;
    private TextView text_net_fail;

    /**
     * Set in onCreateView and later used to read and reset traceCategoryStartTime. The cast throws
     * ClassCastException if the host is not a MainActivity.
     */
    private MainActivity activity;

    //——————————————————————————————————————————————————————————————————————————————
    private final static int HANDLER_UPDATE_EVENT = 1;
    private final static int HANDLER_FINISH_REFRESH = 2;
    private final static int HANDLER_NET_FAIL = 3;

    //——————————————————————————————————————————————————————————————————————————————
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_UPDATE_EVENT:
                    //隐藏网络错误布局，显示SwipeRefreshLayout
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    // Redraws every row after datas has been refilled.
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_FINISH_REFRESH:
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    break;
                // Hides the whole swipe layout, not just the list, so only the retry layout stays
                // visible.
                case HANDLER_NET_FAIL:
                    //隐藏SwipeRefreshLayout，显示网络错误布局
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    //——————————————————————————————————————————————————————————————————————————————
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the trace timing in onHiddenChanged.
        activity = (MainActivity)getActivity();
        View view = inflater.inflate(R.layout.main_fragment_category, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll_net_fail = (LinearLayout)view.findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView)view.findViewById(R.id.text_net_fail);
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a loading dialog shows briefly with a 500 timeout and no request
                // is made. When online, the request runs again.
                boolean isNetConnected = AppSettingUtil.isNetworkConnected(getActivity());
                if(!isNetConnected){
                    MyProgressDialog progressDialog = new MyProgressDialog(getActivity(), "正在加载");
                    progressDialog.showTimeout(500);
                }else{
                    getTopCategories();
                }
            }
        });

        //透明状态栏空布局
        invisible_statusbar = (LinearLayout)view.findViewById(R.id.invisible_statusbar);

        //点击3点弹窗
        ll_threedot = (LinearLayout)view.findViewById(R.id.ll_threedot);
        threedot = (ImageView)view.findViewById(R.id.threedot);
        ll_threedot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first tap and reused after that.
                if(threeDotPopup == null){
                    threeDotPopup = new ThreeDotPopup(getActivity(), mHandler);
                }
                threeDotPopup.showAsDropDown(threedot);
            }
        });

        // This order matters. initSwipeLayout creates progressBar and imageView, which the handler
        // uses. recyclerView must exist before setAdapter. categoryDao and adapter must exist
        // before readTopCategory, because it queries the DAO and may post HANDLER_UPDATE_EVENT,
        // which notifies the adapter.
        initSwipeLayout(view);
        initRecyclerView(view);
        categoryDao = DaoManager.getInstance(getActivity()).getDaoSession().getCategoryDao();
        adapter = new CategoryListLinearRecyclerAdapter(getActivity(), mHandler, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        readTopCategory();
    }

    //——————————————————————————————————————————————————————————————————————————————
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        Log.d("tag_toolmall", "CategoryFragment onHiddenChanged, hidden is " + hidden);
        if(hidden){
            Log.d("tag_toolmall", "CategoryFragment pause");
            GsLog.leaveFragment(this);

            // A positive start time means the page was shown and not yet logged. Resetting it to 0
            // stops a second hide from logging again. Example: shown at 1000 and hidden at 5000,
            // the page is logged with start_time "1000" and end_time "5000".
            if(activity.traceCategoryStartTime > 0) {
                TracePage page = new TracePage();
                page.setPagename("分类");
                page.setType("0");
                page.setStart_time("" + activity.traceCategoryStartTime);
                page.setEnd_time("" + System.currentTimeMillis());
                TraceUtil util = new TraceUtil();
                util.logPage(activity, page);

                activity.traceCategoryStartTime = 0;
            }
        }else{
            // The transparent placeholder is sized to the status bar height only when
            // setStatusBarLight returns a non-negative result. Otherwise it keeps its layout size.
            int result = StatusUtils.setStatusBarLight(activity);
            if(result >= 0){
                invisible_statusbar.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) invisible_statusbar.getLayoutParams();
                layoutParams.height = StatusUtils.getStatusBarHeight(activity);
                invisible_statusbar.setLayoutParams(layoutParams);
            }

            Log.d("tag_toolmall", "CategoryFragment resume");
            GsLog.enterFragment(this);
            // Starts the timing that the next hide turns into a TracePage.
            activity.traceCategoryStartTime = System.currentTimeMillis();
        }
    }

    //——————————————————————————————————————————————————————————————————————————————
    // 初始化 swipeLayout布局
    private void initSwipeLayout(View view){
        swipeRefreshLayout= (SuperSwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setHeaderView(createHeaderView());//add headerView
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts the request and swaps the arrow for the spinner. A fixed two-second timer
                // then hides the spinner whether or not the request has finished.
                // HANDLER_FINISH_REFRESH may hide it sooner.
                getTopCategories();
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                //刷新执行完需要关闭刷新，并赋值
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                }, 2*1000);
            }

            @Override
            public void onPullDistance(int distance) {
                // 移动多少距离
                // 当距离到达刷新的距离时回调
            }

            @Override
            public void onPullEnable(boolean enable) {
                imageView.setVisibility(View.VISIBLE);
                // Points the arrow the other way once the pull is far enough that releasing will
                // refresh.
                imageView.setRotation(enable ? 180 : 0);

                // 滑动距离达到刷新距离时enable true 否则 false
            }
        });
    }

    private View createHeaderView() {
        // Inflated with no parent because the swipe layout attaches it as its header. Assigning
        // progressBar, textView and imageView here is what gives them values for the handler and
        // the pull listener.
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head_main, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_view);
        textView = (TextView) headerView.findViewById(R.id.text_view);
        imageView = (ImageView) headerView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return headerView ;
    }

    //设置recycleView的布局管理器
    private void initRecyclerView(View view){
        // Vertical list, using the project's FullyLinearLayoutManager.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    //——————————————————————————————————————————————————————————————————————————————
    //读入首页显示的分类列表
    private void readTopCategory(){
        // Index holds each row's position from the last server reply, so sorting on it gives back
        // the server's order.
        List<Category> categories = categoryDao.queryBuilder().orderAsc(CategoryDao.Properties.Index).list();
        if(categories.size() > 0) {
            datas.addAll(categories);
            mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
        }
        // Runs even when the cache had rows, so the cached list is shown first and then replaced
        // by fresh data.
        getTopCategories();
    }

    private void getTopCategories(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<>();
        // Only these body parameters are sent. paramList stays empty, and it is what the net log
        // records as the request.
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        final String url = "https://www.mall.example/app/productcategory/iosroots_v2.jhtm";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // When rows are already shown, a failure leaves them in place and sends no
                // message. After a pull, the two-second timer hides the spinner.
                if(datas.size() == 0){
                    mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is parsed and then logged together with the request parameters.
                RespCategory respCategory = JSON.parseObject(responseInfo.result, RespCategory.class);
                NetLogsUtil.writeNetLog(getActivity(), url, JsonUtil.format(JSON.toJSONString(paramList)),
                        JsonUtil.format(JSON.toJSONString(respCategory)));

                // Nothing is replaced unless succeed equals 1 and data is non-empty. An empty list
                // keeps the current rows and the cache.
                if (respCategory.getStatus().getSucceed() == 1) {
                    if(respCategory.getData().size() > 0) {
                        // The cache is cleared before inserting, so it holds exactly the latest
                        // reply. Each item is given its position as Index; for example, the third
                        // item gets 2, which readTopCategory sorts on later.
                        categoryDao.deleteAll();
                        datas.clear();
                        for (int i=0; i<respCategory.getData().size(); i++){
                            respCategory.getData().get(i).setIndex(i);
                            categoryDao.insert(respCategory.getData().get(i));
                        }
                        datas.addAll(respCategory.getData());
                        mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
                    }
                }
                // Sent after every successful HTTP response, even when the status is not a
                // success, so the spinner always stops.
                mHandler.sendEmptyMessage(HANDLER_FINISH_REFRESH);
            }
        });
    }

    //——————————————————————————————————————————————————————————————————————————————
    @Override
    public void onItemClick(View view, String data) {
        // The adapter passes the category id as a string. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int parentId = Integer.parseInt(data);
        String parentName = "";
        // The loop does not stop at the first match, so the last row with this id supplies the
        // name. If no row matches, the name stays empty.
        for(Category parent : datas){
            if(parent.getId() == parentId){
                parentName = parent.getName();
            }
        }

        // The detail screen gets the id as an int extra "categoryId" and the name as "name".
        Intent intent = new Intent();
        intent.putExtra("categoryId", parentId);
        intent.putExtra("name", parentName);
        intent.setClass(getActivity(), CategoryDetailActivity.class);
        getActivity().startActivity(intent);
    }

}

/*
 * Shows one level of the product category tree in a list. onCreate reads the categoryId and name
 * extras, then fetches the top-level categories when the id is 0, or the children of that id
 * otherwise. Both fetch methods POST to the server. On success their callback stores the parsed
 * list in datas and posts a message to mHandler, which swaps in a new adapter; on failure it posts
 * a message that reveals the network-failure panel instead. Tapping the failure text retries the
 * same fetch, chosen again by categoryId, and onResume and onPause bracket a page-view trace
 * record sent through TraceUtil.
 */
package com.gs.toolmall.view.category;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCategory;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.category.adapter.CategoryListViewAdapter;
import com.gs.toolmall.view.logs.NetLogsUtil;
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

public class CategoryDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.option)
    LinearLayout option;

    /**
     * These are the what codes mHandler switches on; the handler is also given to the list adapter
     * and to ThreeDotPopup, so they can post messages back here.
     */
    public static final int HANDLER_UPDATE_EVENT = 0;//更新UI
    public static final int HANDLER_CLICK_EVENT = 1;//点击事件
    public static final int HANDLER_NET_FAIL = 2;//网络失败

    /**
     * Written by a network callback just before HANDLER_UPDATE_EVENT is sent, and read by the
     * handler when it builds the adapter, so it always holds the list from the latest successful
     * fetch.
     */
    List<Category> datas;
    /**
     * Set in onResume and read in onPause as the start of the logged visible period.
     */
    private long traceStartTime;
    private ListView listView;
    private TextView text_net_fail;
    private LinearLayout ll_net_fail;
    private MyProgressDialog pd;
    /**
     * 0 selects the top-level fetch; any other value is sent as parentId for the children fetch
     * and is also logged as the trace param.
     */
    private int categoryId;
    private ThreeDotPopup threeDotPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);
        pd = new MyProgressDialog(this, "正在加载");
        listView = (ListView) findViewById(R.id.list_view);
        ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView) findViewById(R.id.text_net_fail);
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only a separate short-lived loading dialog is shown and no
                // request is sent; with one, the same branch as onCreate runs again.
                if (!AppSettingUtil.isNetworkConnected(CategoryDetailActivity.this)) {
                    MyProgressDialog pd = new MyProgressDialog(CategoryDetailActivity.this, "正在加载");
                    pd.showTimeout(500);
                } else {
                    if (categoryId == 0) {
                        getTopCategories();
                    } else {
                        getSubCategories(categoryId);
                    }
                }
            }
        });
        // The click listener reads categoryId when it is tapped, not when it is created, so it
        // sees the value set here.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        String name = getIntent().getStringExtra("name");
        // A missing or empty name extra falls back to the fixed default title.
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        } else {
            title.setText("分类详情");
        }
        if (categoryId == 0) {
            getTopCategories();
        } else {
            getSubCategories(categoryId);
        }
    }

    /*在Activity的生命周期的onResum和onPause回调中作如下调用*/
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the timer, so onPause logs only the latest visible stretch; for
        // example, a resume at 1000 and a pause at 4000 log start "1000" and end "4000".
        traceStartTime = System.currentTimeMillis();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Timestamps and the categoryId are stored as strings, built by concatenating with an
        // empty string.
        TracePage tracePage = new TracePage();
        tracePage.setPagename("分类");
        tracePage.setType("1");
        tracePage.setStart_time(traceStartTime + "");
        tracePage.setEnd_time(System.currentTimeMillis() + "");
        tracePage.setParam(categoryId + "");
        TraceUtil traceUtil = new TraceUtil();
        traceUtil.logPage(this, tracePage);

    }

    @OnClick(R.id.back)
    public void backAction(View view) {
        finish();
    }

    @OnClick(R.id.option)
    public void optionAction(View view) {

        // The popup is created on the first tap, then reused and anchored under the option button.
        if (threeDotPopup == null) {
            threeDotPopup = new ThreeDotPopup(this, mHandler);
        }
        threeDotPopup.showAsDropDown(option);
    }

    /**
     * A Handler created without a Looper binds to the thread constructing the activity, so these
     * view changes run on that thread even when the network callbacks post the messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_UPDATE_EVENT:
                    listView.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    // A new adapter is built from datas on every update instead of refreshing an
                    // existing one; it receives mHandler so its rows can post messages back.
                    final CategoryListViewAdapter adapter = new CategoryListViewAdapter(
                            CategoryDetailActivity.this, datas, mHandler);
                    listView.setAdapter(adapter);
                    break;
                case HANDLER_CLICK_EVENT:
                    break;
                case HANDLER_NET_FAIL:
                    listView.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 加载顶级分类
     */
    private void getTopCategories() {
        // pd is shown before sending, and each callback path dismisses it.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // paramList only mirrors fields for the network log: the app version and session body
        // parameters are not added to it, so the log entry leaves them out.
        final List<ReqParam> paramList = new ArrayList<ReqParam>();

        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        // The Session singleton is sent as a JSON string in the appSession field.
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/productcategory/iosroots_v2.jhtm", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        pd.dismiss();
                        // On failure the list is hidden and the failure panel, whose text retries
                        // the fetch, is shown.
                        mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RespCategory respCategory = JSON.parseObject(responseInfo.result, RespCategory.class);
                        NetLogsUtil.writeNetLog(CategoryDetailActivity.this, "https://www.shop.example/app/productcategory/iosroots_v2.jhtm",
                                JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respCategory)));
                        // The list is updated only when succeed equals 1 and data is non-empty;
                        // otherwise no message is sent and the list keeps what it showed before,
                        // while pd is dismissed either way.
                        if (respCategory.getStatus().getSucceed() == 1 && respCategory.getData().size() > 0) {
                            datas = respCategory.getData();
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLER_UPDATE_EVENT;
                            msg.arg1 = 0;
                            mHandler.sendMessage(msg);
                        }
                        pd.dismiss();
                    }
                }
        );
    }

    /**
     * 通过参数parentId加载子分类
     */
    private void getSubCategories(final int parentId) {
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<ReqParam>();

        // parentId is sent as its decimal string, for example 12 becomes "12", and is also copied
        // into paramList for the log.
        params.addBodyParameter("parentId", parentId + "");
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("parentId", parentId + ""));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/productcategory/children_v2.jhtm", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        pd.dismiss();
                        mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This is parsed, logged and dispatched like the top-level fetch, except
                        // that the log names the children endpoint and includes parentId.
                        RespCategory respCategory = JSON.parseObject(responseInfo.result, RespCategory.class);
                        NetLogsUtil.writeNetLog(CategoryDetailActivity.this, "https://www.shop.example/app/productcategory/children_v2.jhtm",
                                JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(respCategory)));
                        if (respCategory.getStatus().getSucceed() == 1 && respCategory.getData().size() > 0) {
                            datas = respCategory.getData();
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLER_UPDATE_EVENT;
                            msg.arg1 = parentId;
                            mHandler.sendMessage(msg);
                        }
                        pd.dismiss();
                    }
                }
        );
    }
}

/*
 * Lets the user choose a keyword for searching orders and hands it back to the calling screen as
 * the "keyword" extra with RESULT_OK, either from typed text or from a tapped entry in the
 * server-side search history. onCreate wires the views and then starts a history request at once.
 * The network callbacks never touch the layout directly: they post a message code to mHandler,
 * which switches between the normal panel and the network-failure panel and rebuilds the list.
 * resultList is shared by the history callback, the handler and onItemClick. onResume and onPause
 * bracket one page-view trace record.
 */
package com.gs.toolmall.view.orderlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespHistoryList;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.orderlist.adapter.OrderSearchRecyclerAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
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

public class OrderListSearchActivity extends BaseActivity implements OnRecyclerViewItemClickListener{
    /**
     * Message codes posted by the network callbacks: 100 rebuilds the history list, 101 hides the
     * list after a clear, and 102 shows the retry panel.
     */
    private static final int HANDLER_CLEAE_HISTORY = 101;
    private static final int HANDLER_NET_FAIL = 102;
    private static final int HANDLER_SEARCH_HISTORY = 100;
    private LinearLayout back;
    private TextView btnSearch;
    private EditText search_input;
    private RecyclerView recyclerView;
    private OrderSearchRecyclerAdapter adapter;
    /**
     * Replaced as a whole by each history response rather than filled in place, and onItemClick
     * indexes into it by position, so it must be the same list the current adapter shows.
     */
    private List<String> resultList = new ArrayList<String>();
    private Button btnClear;
    private RespHistoryList respone;
    /**
     * Set on every resume and read in onPause, so each visible period is traced as its own
     * start-to-end span.
     */
    private long traceStartTime;
    /**
     * One dialog shared by both requests: each request shows it, and each callback path dismisses
     * it.
     */
    private MyProgressDialog pd;
    private LinearLayout ll_net_fail;
    private LinearLayout ll_normal;
    private TextView text_net_fail;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            // All panel visibility changes go through this switch, so the callbacks only choose a
            // code.
            switch (msg.what) {
            case HANDLER_SEARCH_HISTORY:
                ll_net_fail.setVisibility(View.GONE);
                ll_normal.setVisibility(View.VISIBLE);
                // A new adapter is built each time instead of notifying the old one, because
                // searchHistory assigns a new list object to resultList and the old adapter would
                // still hold the previous list.
                adapter = new OrderSearchRecyclerAdapter(
                        OrderListSearchActivity.this, mHandler, resultList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(OrderListSearchActivity.this);
                // The clear button shows only when there is at least one entry, so an empty
                // history response leaves just the empty list.
                if (resultList.size() > 0) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                }
                break;
            case HANDLER_CLEAE_HISTORY:
                // After a clear, the whole normal panel is hidden, including the list and the
                // clear button, while resultList still holds the old entries.
                ll_normal.setVisibility(View.GONE);
                break;
            case HANDLER_NET_FAIL:
                // The retry panel replaces the normal panel; tapping its text reruns the history
                // request.
                ll_net_fail.setVisibility(View.VISIBLE);
                ll_normal.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };

    public OrderListSearchActivity() {
        // Never runs; only keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_search);
        back = (LinearLayout) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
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
                // While offline, the retry tap only shows the loading dialog with a 500 ms timeout
                // and sends nothing; while online it reruns searchHistory, which restores the
                // normal panel if it succeeds.
                if (!AppSettingUtil.isNetworkConnected(OrderListSearchActivity.this)) {
                    MyProgressDialog pd = new MyProgressDialog(
                            OrderListSearchActivity.this, "正在加载");
                    pd.showTimeout(500L);
                } else {
                    searchHistory();
                }
            }
        });
        btnSearch = (TextView) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast; other input is returned
                // untrimmed, so " drill " comes back as " drill ".
                if (search_input.getText().toString().trim().length() == 0) {
                    ToastFactory.showToast(OrderListSearchActivity.this,
                            "请输入搜索条件");
                } else {
                    Intent data = new Intent();
                    data.putExtra("keyword", search_input.getText()
                            .toString());
                    setResult(RESULT_OK, data);
                    // 关闭掉这个Activity
                    finish();
                }
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Applies the same blank check as the search button to any editor action, such as
                // the keyboard's search key; returning false leaves the event unconsumed.
                if (search_input.getText().toString().trim().length() == 0) {
                    ToastFactory.showToast(OrderListSearchActivity.this,
                            "请输入搜索条件");
                } else {
                    Intent data = new Intent();
                    data.putExtra("keyword", search_input.getText()
                            .toString());
                    setResult(RESULT_OK, data);
                    // 关闭掉这个Activity
                    finish();
                }
                return false;
            }
        });
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(
                this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
        // The dialog must exist before the first searchHistory call, since that call shows it at
        // once.
        pd = new MyProgressDialog(OrderListSearchActivity.this, "正在加载");
        searchHistory();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        traceStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        TracePage page = new TracePage();

        page.setPagename("订单");
        page.setType("12");
        page.setStart_time(""+ traceStartTime);
        page.setEnd_time(""+ System.currentTimeMillis());
        // The search text is attached to the trace only when it is not empty; the page name and
        // type are fixed.
        if (!TextUtils.isEmpty(search_input.getText().toString()))
        {
            page.setParam(search_input.getText().toString());
        }

        TraceUtil trace = new TraceUtil();
        trace.logPage(this, page);
    }
    @Override
    public void onItemClick(View view, String data) {
        // The click payload is the row position as a string, parsed back to an index into
        // resultList; for example "2" returns the third keyword.
        int position = Integer.valueOf(data);
        Intent i = new Intent();
        i.putExtra("keyword", resultList.get(position));
        this.setResult(RESULT_OK, i);
        this.finish();//关闭掉这个Activity
    }
    /**
     * Asks the server to clear the history; on success the handler hides the list, otherwise the
     * server's error text is shown as a toast.
     */
    private void clearSearchHistory() {
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // paramList copies only the session and API version for the network log, so the app
        // version and appSession are sent but not logged.
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("session",
                JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("session",JSON.toJSONString(Session.getInstance())));
        params.addBodyParameter("androidApiVersion",
                "1.1.1");
        paramList.add(new ReqParam("androidApiVersion","1.1.1"));
        params.addBodyParameter("androidAppVersion",
                AppSettingUtil.getAppVersion(OrderListSearchActivity.this));
        params.addBodyParameter("appSession",
                JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/order/clear_history.jhtm", params,
                new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                        ToastFactory.showToast(OrderListSearchActivity.this,
                                "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RespStatus resp = JSON.parseObject(responseInfo.result,
                                RespStatus.class);
                        NetLogsUtil.writeNetLog(
                                OrderListSearchActivity.this,
                                "https://www.store.example/app/order/clear_history.jhtm",
                                JsonUtil.format(JSON.toJSONString(paramList)),
                                JsonUtil.format(JSON.toJSONString(resp)));
                        // A succeed value of 1 means success; any other value shows the server's
                        // error_desc, and the dialog is dismissed in both cases.
                        if (resp.getStatus().getSucceed() == 1) {
                            mHandler.sendEmptyMessage(HANDLER_CLEAE_HISTORY);
                        }else{
                            ToastFactory.showToast(OrderListSearchActivity.this,
                                    resp.getStatus().getError_desc());
                        }
                        pd.dismiss();
                    }
                });
    }

    /**
     * Loads the user's order search history and leads to the list being rebuilt through mHandler.
     */
    private void searchHistory() {
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        params.addBodyParameter("session",
                JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("session",JSON.toJSONString(Session.getInstance())));
        params.addBodyParameter("androidApiVersion",
                "1.1.1");
        paramList.add(new ReqParam("androidApiVersion","1.1.1"));
        params.addBodyParameter("androidAppVersion",
                AppSettingUtil.getAppVersion(OrderListSearchActivity.this));
        params.addBodyParameter("appSession",
                JSON.toJSONString(Session.getInstance()));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.store.example/app/order/search_history.jhtm", params,
                new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                        // A transport failure gives no toast; it switches to the retry panel
                        // instead.
                        mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        respone = JSON.parseObject(responseInfo.result,
                                RespHistoryList.class);
                        NetLogsUtil.writeNetLog(
                                OrderListSearchActivity.this,
                                "https://www.store.example/app/order/search_history.jhtm",
                                JsonUtil.format(JSON.toJSONString(paramList)),
                                JsonUtil.format(JSON.toJSONString(respone)));
                        // The list is replaced before the status is checked, but the adapter is
                        // rebuilt only when succeed is 1.
                        resultList = respone.getData();
                        if (respone.getStatus().getSucceed() == 1) {
                            mHandler.sendEmptyMessage(HANDLER_SEARCH_HISTORY);
                        }else{
                            ToastFactory.showToast(OrderListSearchActivity.this,
                                    respone.getStatus().getError_desc());
                        }
                        pd.dismiss();
                    }
                });
    }

}

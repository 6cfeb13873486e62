/*
 * Search entry screen. On create it POSTs for hot search keywords plus the user's search history,
 * and when the response arrives the handler rebuilds two FlowLayouts of clickable keyword chips.
 * Network callbacks don't rebuild the chips themselves: they store the parsed response in
 * searchedResp and post a message code, and handleMessage chooses which views to rebuild or
 * whether to switch to the network-failure panel. Tapping a chip or submitting the text box opens
 * the product list with the keyword and finishes this screen, while separate clicks page through
 * hot keywords or clear the history on the server.
 */
package com.gs.toolmall.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespHotSearched;
import com.gs.toolmall.service.response.RespStatus;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.FlowLayout;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private TextView text_net_fail;
    private boolean net_fail = false;
    private FlowLayout history;
    private FlowLayout hot_history;
    private EditText etSearch;
    private LinearLayout ll_normal;
    private LinearLayout ll_net_fail;
    private MyProgressDialog pd;

    /**
     * The last parsed hot-keyword response. It is null until the first successful fetch, and its
     * history list is also cleared in place after a successful clear request.
     */
    private RespHotSearched searchedResp;
    /**
     * Page cursor sent with each hot-keyword request; refreshHotSearchedClick advances or resets
     * it, and it persists across requests.
     */
    private Pagination hotSearchedKeyPagination = new Pagination();
    private String searchCookieUUID;

    /**
     * Message codes for mHandler: 0 rebuilds both chip areas and shows the normal panel, 1
     * rebuilds only the hot keywords, 2 only the history, and 3 shows the failure panel.
     */
    private static final int HANDLER_UPDATE_ALL_EVENT = 0;
    private static final int HANDLER_UPDATE_HOT_EVENT = 1;
    private static final int HANDLER_CLEAR_EVENT = 2;
    private static final int HANDLER_NET_FAIL = 3;

    /**
     * Created with no Looper argument on the thread that builds the activity, so handleMessage
     * runs on the main thread and can touch views.
     */
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only a first load (with history) restores the normal panel, which is how a retry
                // from the failure panel brings the content back.
                case HANDLER_UPDATE_ALL_EVENT:
                    ll_normal.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    net_fail = false;

                    refreshHotSearchedView();
                    refreshSearchedList();
                    break;
                case HANDLER_UPDATE_HOT_EVENT:
                    refreshHotSearchedView();
                    break;
                case HANDLER_CLEAR_EVENT:
                    refreshSearchedList();
                    break;
                case HANDLER_NET_FAIL:
                    net_fail = true;
                    ll_normal.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private LayoutInflater mInflater;

    public SearchActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        initViews();

        // Opens the soft keyboard on entry and pans the window rather than resizing it when the
        // keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        searchCookieUUID = Session.getSearchCookieUUID(this);
        // The request is asynchronous, and handler messages are processed only after onCreate
        // returns on the main thread, so mInflater below is assigned before any refresh uses it.
        getHotSearchedList(true);

        mInflater = LayoutInflater.from(this);
    }
    private long traceStartTime;
    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period, paired in onPause with the end time for the page trace.
        traceStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs one visit per resume-pause cycle, with both times as millisecond strings.
        TracePage page = new TracePage();
        page.setPagename("商品搜索");
        page.setType("18");
        page.setStart_time(traceStartTime+"");
        page.setEnd_time(System.currentTimeMillis()+"");
        new TraceUtil().logPage(this, page);
        CloseKeyBoard();
    }

    public void CloseKeyBoard(){
        etSearch.clearFocus();
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    private void initViews() {
        etSearch = (EditText) findViewById(R.id.et_search);
        history = (FlowLayout) findViewById(R.id.flow);
        hot_history = (FlowLayout) findViewById(R.id.hot_flow);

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
                // Without a network connection the retry only shows a loading dialog with a 500 ms
                // timeout and sends nothing. With a connection it refetches with history, and that
                // success message restores the normal panel.
                if (!AppSettingUtil.isNetworkConnected(SearchActivity.this)) {
                    MyProgressDialog progressDialog = new MyProgressDialog(SearchActivity.this, "正在加载");
                    progressDialog.showTimeout(500L);
                }
                else {
                    getHotSearchedList(true);
                }
            }
        });
        etSearch.clearFocus();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions such as the search key, so those search. For
                // hardware keys only ACTION_DOWN searches, so one Enter press doesn't fire twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                searchManualClick(null);
                // Returning false leaves the event unconsumed for default handling.
                return false;
            }
        });

        pd = new MyProgressDialog(this , "正在加载");
    }

    private void refreshSearchedList() {
        // Rebuilds the history chips from scratch from the last response; every chip shares
        // searchBtnListener.
        List<String> list = this.searchedResp.getSearchHistories();
        history.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflating with the FlowLayout as parent but attachToRoot false gives the chip its
            // layout params, and addView attaches it afterwards.
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_search_history_text,
                    history, false);
            tv.setText(list.get(i));
            tv.setOnClickListener(searchBtnListener);
            history.addView(tv);
        }
    }

    /**
     * Base listener with an empty onClick; searchBtnListener overrides it.
     */
    private class SearchClickListener implements View.OnClickListener {
        private SearchClickListener() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    private SearchClickListener searchBtnListener = new SearchClickListener() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            Intent i = new Intent(SearchActivity.this , ProductListActivity.class);
            // The chip's own text becomes the keyword, passed as a CharSequence, while
            // searchManualClick sends a String.
            i.putExtra("searchText" , ((TextView)v).getText());
            startActivity(i);
            // Finishing removes the search screen, so going back from the product list skips it.
            finish();
        }
    };

    private void refreshHotSearchedView() {
        List<String> hotList = this.searchedResp.getData();

        hot_history.removeAllViews();
        for (int i = 0; i < hotList.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_search_hot_text,
                    hot_history, false);
            tv.setText(hotList.get(i));
            tv.setOnClickListener(searchBtnListener);
            hot_history.addView(tv);
        }
    }

    private void getHotSearchedList(final boolean first) {
        // Both callbacks below dismiss this dialog.
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<ReqParam>();

        // session and appSession carry the same serialized Session.
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("searchCookieUUID", this.searchCookieUUID);
        params.addBodyParameter("pagination", JSON.toJSONString(this.hotSearchedKeyPagination));
        // Produces "true" or "false". Only true asks for search history, and only then does the
        // success path post the full refresh that rebuilds the history chips.
        params.addBodyParameter("fetchSearchHistory", String.valueOf(first) + "");
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(SearchActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));

        // paramList mirrors the request fields only for the network log; it leaves out
        // androidAppVersion and appSession.
        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("searchCookieUUID", this.searchCookieUUID));
        paramList.add(new ReqParam("pagination", JSON.toJSONString(this.hotSearchedKeyPagination)));
        paramList.add(new ReqParam("fetchSearchHistory", String.valueOf(first) + ""));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/productsearchkey/hotkeylist2.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                SearchActivity.this.pd.dismiss();
                // Failure leaves searchedResp as it was and only switches to the failure panel.
                mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                SearchActivity.this.searchedResp = JSON.parseObject(info.result, RespHotSearched.class);

                NetLogsUtil.writeNetLog(SearchActivity.this , "https://www.shop.example/app/productsearchkey/hotkeylist2.jhtm" , JsonUtil.format(JSON.toJSONString(paramList)) , JsonUtil.format(JSON.toJSONString(SearchActivity.this.searchedResp)));

                // The message is posted before the dialog is dismissed; the views are rebuilt
                // later on the main looper.
                int code = first ? HANDLER_UPDATE_ALL_EVENT : HANDLER_UPDATE_HOT_EVENT;
                mHandler.sendEmptyMessage(code);
                SearchActivity.this.pd.dismiss();
            }
        });
    }

    private void clearSearchedHistory() {
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<ReqParam>();

        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("searchCookieUUID", this.searchCookieUUID);
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(SearchActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));


        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("searchCookieUUID", this.searchCookieUUID));
        paramList.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/productsearchkey/clear_search_history.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed clear only closes the dialog; the history chips stay as shown.
                SearchActivity.this.pd.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                RespStatus data = JSON.parseObject(info.result, RespStatus.class);

                NetLogsUtil.writeNetLog(SearchActivity.this , "https://www.shop.example/app/productsearchkey/clear_search_history.jhtm" , JsonUtil.format(JSON.toJSONString(paramList)) , JsonUtil.format(JSON.toJSONString(data)));

                // Only a succeed value of 1 counts. The local history list is emptied in place, so
                // the CLEAR message rebuilds an empty history area without another fetch.
                if (data.getStatus().getSucceed() == 1) {
                    ToastFactory.showToast(SearchActivity.this, "清除成功");
                    SearchActivity.this.searchedResp.getSearchHistories().clear();
                    mHandler.sendEmptyMessage(HANDLER_CLEAR_EVENT);
                } else {
                    ToastFactory.showToast(SearchActivity.this, "清除失败");
                }
                SearchActivity.this.pd.dismiss();
            }
        });
    }

    /**
     * 清除搜索历史
     */
    @SuppressWarnings("UnusedParameters")
    public void clearSearchedHistoryClick(View v) {
        clearSearchedHistory();
    }

    /**
     * 换一换
     */
    @SuppressWarnings("UnusedParameters")
    public void refreshHotSearchedClick(View v) {
        // Uses the paging info from the last response. When no more pages remain (more <= 0) it
        // wraps to page 1; otherwise it advances, so page 2 becomes 3. It then fetches hot
        // keywords only, without history.
        if (this.searchedResp.getPaginated().getMore() <= 0) {
            this.hotSearchedKeyPagination.setPage(1);
        } else {
            this.hotSearchedKeyPagination.setPage(this.hotSearchedKeyPagination.getPage() + 1);
        }
        getHotSearchedList(false);
    }

    /**
     * 点击手动搜索关键字
     */
    public void searchManualClick(View v) {
        Intent i = new Intent(SearchActivity.this , ProductListActivity.class);
        // Empty text sends no searchText extra at all, so the product list opens without a
        // keyword.
        if(etSearch.getText().toString().length() > 0) {
            i.putExtra("searchText" , etSearch.getText().toString());
        }
        startActivity(i);
        finish();
    }

    /**
     * 返回
     */
    @SuppressWarnings("UnusedParameters")
    public void backClick(View v) {
        finish();
    }

}

/*
 * Shows the user's coupon codes as a paged pull-to-refresh list and opens a coupon's detail screen
 * when a row is tapped. getCouponCodeList posts the session and the current pagination; a reply
 * with status 1 is stored in the shared response field and handed to mHandler, which stops the
 * list indicators, decides whether more pages can be loaded and calls setCouponCodeList to append
 * the rows. Pull-to-refresh clears the adapter and resets to page 1, load-more moves to the next
 * page, and stopLoading puts the page back when a request does not succeed. The list header and
 * the empty-state button both open the exchange-by-code screen.
 */
package com.gs.toolmall.view.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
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
import com.gs.toolmall.widgets.XListView.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CouponCodeListActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
    private boolean isEdit = false;
    private ImageView back, img_noresult;
    private TextView tv_noresult;
    private Button btn_coupon_exchange, btn_null_page_exchange;
    private CouponCodeListAdapter listAdapter;
    private XListView xlistView;
    public static final int HANDLER_UPDATE_EVENT = 0x00;
    private List<CouponCode> couponCodeList;
    private int position;
    /**
     * Last parsed reply, shared between the network callback and mHandler; handleMessage and
     * setCouponCodeList read it without a null check, so they rely on a successful reply having
     * been stored first.
     */
    private RespCouponCodeList response = null;
    /**
     * Page sent with every request: onRefresh sets it to 1, onLoadMore adds one, and stopLoading
     * takes one back after an unsuccessful request.
     */
    private Pagination pagination = new Pagination();
    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity
     * (the main thread), and list and view updates run there.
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
            case HANDLER_UPDATE_EVENT:
                // Both indicators are stopped because the same message ends either a refresh or a
                // load-more.
                xlistView.setRefreshTime();
                xlistView.stopRefresh();
                xlistView.stopLoadMore();
                // Pull-up loading stays enabled only while the server reports more pages, e.g.
                // more = 0 on the last page disables it.
                if (response.paginated.more > 0) {
                    xlistView.setPullLoadEnable(true);
                } else {
                    xlistView.setPullLoadEnable(false);
                }
                setCouponCodeList();
                break;
            default:
                break;
            }
        }
    };

    public CouponCodeListActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponcode);
        back = (ImageView)findViewById(R.id.couponcode_back);
        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_noresult=(TextView)this.findViewById(R.id.tv_noresult);
        img_noresult=(ImageView)this.findViewById(R.id.img_noresult);
        btn_null_page_exchange = (Button) findViewById(R.id.btn_null_page_exchange);
        btn_null_page_exchange.setOnClickListener(this);
        xlistView = (XListView)this.findViewById(R.id.coupon_list);
        // Load-more is off until a reply reports further pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // The 1 passed here comes back as the id argument of onRefresh and onLoadMore, which do
        // not use it.
        xlistView.setXListViewListener(this, 1);
        // The header's panel is registered with this activity's onClick, so tapping it opens the
        // exchange-by-code screen.
        View head = LayoutInflater.from(this).inflate(R.layout.couponcode_head, null);
        LinearLayout llPanel=(LinearLayout)head.findViewById(R.id.ll_panel);
        llPanel.setOnClickListener(this);
        
        xlistView.addHeaderView(head);
        listAdapter = new CouponCodeListAdapter(this);
        xlistView.setAdapter(listAdapter);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // This uses the row id instead of position because position also counts header
                // rows. The id comes from the adapter's getItemId, which is the index into
                // listAdapter.list.
                CouponCode couponCode = listAdapter.list.get((int) id);
                Intent intent = new Intent(CouponCodeListActivity.this,CouponCodeInfoActivity.class);
                intent.putExtra("id", couponCode.getId());
                startActivity(intent);
            }
        });
        // Initial fetch; later fetches come only from pull-to-refresh and load-more.
        getCouponCodeList();
    }

    public void setCouponCodeList() {
        // The empty state appears only when this reply has no rows and nothing is already listed;
        // an empty later page falls to the else branch, appends nothing and keeps the existing
        // rows.
        if (response.data.size() == 0 && listAdapter.list.size() == 0) {
            btn_null_page_exchange.setVisibility(View.VISIBLE);
            tv_noresult.setVisibility(View.VISIBLE);
            img_noresult.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        } else {
            btn_null_page_exchange.setVisibility(View.GONE);
            tv_noresult.setVisibility(View.GONE);
            img_noresult.setVisibility(View.GONE);
            xlistView.setVisibility(View.VISIBLE);
            // Rows are appended, not replaced, so a refresh depends on onRefresh having cleared
            // the list before its request.
            listAdapter.list.addAll(response.data);
            listAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 方法描述：refresh 下拉刷新
     */
    @Override
    public void onRefresh(int id) {
        // Old rows disappear at once, and the page-1 reply is not appended after stale rows.
        listAdapter.list.clear();
        listAdapter.notifyDataSetChanged();
        pagination.setPage(1);
        getCouponCodeList();
    }
    /**
     * 方法描述：load 加载更多
     */
    @Override
    public void onLoadMore(int id) {
        // For example, page 2 becomes 3; if that request does not succeed, stopLoading sets it
        // back to 2 so the next pull asks for page 3 again.
        pagination.setPage(pagination.getPage() + 1);
        getCouponCodeList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The empty-page button and the header panel lead to the same exchange screen.
        case R.id.btn_null_page_exchange:
            Intent intent = new Intent(this, CouponExchgByCodeActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_panel:
            Intent intent2 = new Intent(this, CouponExchgByCodeActivity.class);
            startActivity(intent2);
            break;
        default:
            break;
        }
    }
    /**
     * Posts session and pagination to the coupon-code list endpoint. Only a reply with succeed ==
     * 1 updates the list; any other status only stops the indicators and restores the page.
     */
    private void getCouponCodeList() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<ReqParam>();
        // The session goes into the body twice, as session and appSession, next to the pagination
        // and version fields.
        params.addBodyParameter("session", JSON.toJSONString(Session.getInstance()));
        params.addBodyParameter("pagination", JSON.toJSONString(pagination));
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        // paramList only mirrors some of the body fields for the network log written on success;
        // it is not sent.
        paramList.add(new ReqParam("session", JSON.toJSONString(Session.getInstance())));
        paramList.add(new ReqParam("pagination", JSON.toJSONString(pagination)));
        paramList.add(new ReqParam("androidApiVersion","1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/couponcode/list.jhtm",
                params, new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // The shared response field is replaced before the status is checked,
                            // whatever the outcome.
                            response = JSON.parseObject(arg0.result,RespCouponCodeList.class);
                            NetLogsUtil.writeNetLog(CouponCodeListActivity.this, "https://www.shop.example/app/couponcode/list.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(response)));
                            // Only status 1 reaches mHandler; any other value just stops the
                            // indicators and restores the page.
                            if (response.getStatus().getSucceed().intValue() == 1) {
                                couponCodeList = response.getData();
                                mHandler.sendEmptyMessage(HANDLER_UPDATE_EVENT);
                            } else {
                                stopLoading();
                            }
                        } catch (Exception e) {
                            // Any exception from parsing, logging or reading the status ends here
                            // with this toast and no other handling.
                            ToastFactory.showToast(CouponCodeListActivity.this, "数据错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        stopLoading();
                    }
                });
    }

    /**
     * Stops both indicators and undoes the page step taken by onLoadMore, e.g. page 3 goes back to
     * 2; page 1 is never lowered, so a failed refresh stays on page 1.
     */
    private void stopLoading() {
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (pagination.getPage() > 1) {
            pagination.setPage(pagination.getPage() - 1);
        }
    }
}

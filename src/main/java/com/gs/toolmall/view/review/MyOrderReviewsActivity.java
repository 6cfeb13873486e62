/*
 * Shows the reviews belonging to one order, identified by the "orderId" intent extra. onCreate
 * wires the views and a shared progress dialog, then starts getReviewListOfOrder, which posts the
 * order id, pagination and session to the review-list endpoint. The network callback stores the
 * parsed reply in the response field and signals mHandler. On message 0 the handler appends the
 * rows to the adapter and shows the normal layout; on message 1 it swaps in the no-network layout.
 * Tapping the no-network text repeats the same request when a connection exists.
 */
package com.gs.toolmall.view.review;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespReviewList;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.review.adapter.MyOrderReviewsAdapter;
import com.gs.toolmall.widgets.MyProgressDialog;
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

public class MyOrderReviewsActivity extends BaseActivity implements XListView.IXListViewListener{
    
    private TextView title;
    private ImageView back,threedot;
    private XListView xlistView;
    /**
     * Written by the success callback and read later by mHandler when it appends the rows; holds
     * only the most recent reply.
     */
    private RespReviewList response=null;
    /**
     * Never changed in this class, so every request sends the same pagination state.
     */
    private Pagination reviewListPagination = new Pagination();
    private MyOrderReviewsAdapter reviewAdapter;
    /**
     * Defaults to 0 when the launching intent carries no "orderId" extra, and 0 is then sent as
     * the order id.
     */
    private Long orderId;
    
    // 无网络布局
    private LinearLayout ll_net_fail;
    private TextView text_net_fail;
    // 正常显示布局
    private LinearLayout ll_normal;
    
    private ThreeDotPopup threeDotPopup;
    private MyProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_reviews);
        orderId=getIntent().getLongExtra("orderId", 0);
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reviewAdapter = new MyOrderReviewsAdapter(this);
        xlistView = (XListView)findViewById(R.id.reviews_list);
        // Paging by scroll is switched off; only the pull-down gesture remains on the list.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(reviewAdapter);
        
        // 无网络
        ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
        ll_net_fail = (LinearLayout) findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView) findViewById(R.id.text_net_fail);
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, a separate dialog is shown for 500 ms as feedback and no
                // request is sent. With a connection, the full request is repeated.
                if (!AppSettingUtil.isNetworkConnected(MyOrderReviewsActivity.this)) {
                    MyProgressDialog pd = new MyProgressDialog(MyOrderReviewsActivity.this, "正在加载");
                    pd.showTimeout(500);
                } else {
                    getReviewListOfOrder(orderId);
                }

            }
        });
        
        
        threedot = (ImageView) findViewById(R.id.threedot);
        threedot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == threeDotPopup) {
                    threeDotPopup = new ThreeDotPopup(MyOrderReviewsActivity.this, null);
                }
                threeDotPopup.showAsDropDown(threedot);
            }
        });
        // Must be created before the first request below, because getReviewListOfOrder calls
        // pd.show() straight away.
        pd = new MyProgressDialog(this, "正在加载");
        getReviewListOfOrder(orderId);
    }

    @Override
    public void onRefresh(int id) {
        
    }

    @Override
    public void onLoadMore(int id) {

    }
    
    /**
     * Shows the shared progress dialog, builds the form body and sends it as a POST. paramList
     * mirrors only orderId, pagination and API version and feeds only the network log, so session
     * and app version do not appear in the logged request.
     */
    private void getReviewListOfOrder(Long orderId){
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam>paramList=new ArrayList<ReqParam>();
        params.addBodyParameter("orderId", ""+orderId);
        params.addBodyParameter("pagination", JSON.toJSONString(reviewListPagination));
        params.addBodyParameter("androidApiVersion","1.1.1");
        params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(this)); 
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        
        paramList.add(new ReqParam("orderId", ""+orderId));
        paramList.add(new ReqParam("pagination", JSON.toJSONString(reviewListPagination)));
        paramList.add(new ReqParam("androidApiVersion","1.1.1"));
        
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/review/listoforder.jhtm", params, new RequestCallBack<String>(){
                  @Override
                  public void onFailure(HttpException arg0, String arg1) {	
                      pd.dismiss(); 
                      // Failure hides the dialog and switches to the no-network layout through
                      // message 1.
                      mHandler.sendEmptyMessage(1);
                  }
    
                  @Override
                  public void onSuccess(ResponseInfo<String> result) {
                      try{
                          response=JSON.parseObject(result.result, RespReviewList.class);
                          NetLogsUtil.writeNetLog(MyOrderReviewsActivity.this,"https://www.shop.example/app/review/listoforder.jhtm",JsonUtil.format(JSON.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(response)));
                          // A parsed reply whose succeed is not 1 only shows the server's error
                          // text; the layouts and list stay as they were.
                          if(response.getStatus().getSucceed()==1){
                              mHandler.sendEmptyMessage(0);
                          }else{
                              ToastFactory.showToast(MyOrderReviewsActivity.this,response.getStatus().getError_desc());
                          }
                       }catch (Exception e) {
                           ToastFactory.showToast(MyOrderReviewsActivity.this,"数据错误");
                       }
                       // Runs after the success, error and exception paths alike, so the dialog is
                       // closed whenever a reply arrives.
                       pd.dismiss();
                 }
              });
    }
    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * network callback are handled on that thread, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                ll_normal.setVisibility(View.VISIBLE);
                ll_net_fail.setVisibility(View.GONE);
                xlistView.setRefreshTime();
                xlistView.stopRefresh();
                // Rows are appended rather than replaced, so each successful repeat of the request
                // adds its rows after the earlier ones.
                reviewAdapter.list.addAll(response.data);
                reviewAdapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                ll_normal.setVisibility(View.GONE);
                ll_net_fail.setVisibility(View.VISIBLE);
            }
        }
    };
}

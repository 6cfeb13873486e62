/*
 * Shows a two-column grid of recommended home cells fetched from the server and opens the matching
 * action when one is tapped. onCreate binds views, builds the progress dialog and grid layout,
 * then starts the POST request in getMaoGongInfo. On success the response list replaces datas and
 * a message to mHandler creates the adapter over it; item clicks index into datas by position. The
 * progress dialog must exist before the request starts, because the request shows it immediately.
 */
package com.gs.toolmall.view.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespHomeNew;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.bida.HomeBidaAdapter;
import com.gs.toolmall.view.homenew.HomeAction;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.MyProgressDialog;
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
 * Receives item taps from the grid adapter through OnRecyclerViewItemClickListener.
 */
public class HomeRecommendActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    /**
     * The only message what value mHandler acts on.
     */
    private static final int HANDLER_GET_DATA_EVENT = 1;

    /**
     * Starts empty and is replaced by the server's list on a successful response; onItemClick
     * indexes this list, so it must be the same list the adapter was built with.
     */
    private List<HomeCellNew> datas = new ArrayList<HomeCellNew>();

    /**
     * These fields are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.option)
    LinearLayout option;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.back)
    LinearLayout back;
    @OnClick(R.id.back)
    public void backClick(View v){
        finish();
    }

    /**
     * The popup is created on first tap and reused afterwards; it receives mHandler, whose switch
     * ignores any message other than HANDLER_GET_DATA_EVENT.
     */
    @OnClick(R.id.option)
    public void optionClick(View v){
        if(threeDotPopup == null){
            threeDotPopup = new ThreeDotPopup(HomeRecommendActivity.this,mHandler);
        }
        threeDotPopup.showAsDropDown(option);
    }

    private MyProgressDialog pd;
    private ThreeDotPopup threeDotPopup;
    private HomeBidaAdapter adapter;

    public HomeRecommendActivity() {
        // Never true; only keeps a reference to ClassVerifier in the class
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_recommend);
        // bind must follow setContentView, since the bound views come from that layout, and
        // precede any use of title or recycler_view.
        ButterKnife.bind(this);
        title.setText("猫工推荐");
        pd = new MyProgressDialog(this, "正在加载");

        // Two spans per row, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(HomeRecommendActivity.this, 2);
        // 设置布局管理器
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        recycler_view.setLayoutManager(manager);

        // Started last because it shows pd and its result is displayed in recycler_view, both set
        // up above.
        getMaoGongInfo();
    }

    @Override
    public void onItemClick(View view, String str) {
        // The adapter reports the position as a decimal string; "3" selects datas.get(3), the
        // fourth cell. A non-numeric string throws NumberFormatException, and an index past the
        // list throws IndexOutOfBoundsException.
        int position = Integer.parseInt(str);
        HomeAction.filter(HomeRecommendActivity.this,datas.get(position));
    }


    /**
     * 处理Handler事件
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
                case HANDLER_GET_DATA_EVENT:
                    // Each message builds a fresh adapter over the current datas, replacing any
                    // earlier one on the grid.
                    adapter = new HomeBidaAdapter(HomeRecommendActivity.this,datas);
                    recycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(HomeRecommendActivity.this);
                    break;
            }
        }

    };

    /**
     * Shows the progress dialog and posts three body parameters; every path through the callbacks
     * dismisses the dialog.
     */
    private void getMaoGongInfo(){
        pd.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> paramList = new ArrayList<ReqParam>();
        // The API version appears twice, here and in paramList, and the two must be kept in sync.
        params.addBodyParameter("androidApiVersion","1.1.2");
        params.addBodyParameter("androidAppVersion",AppSettingUtil.getAppVersion(HomeRecommendActivity.this));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        // paramList is only used for the network log, so the logged request shows the API version
        // but not the app version or session.
        paramList.add(new ReqParam("androidApiVersion", "1.1.2"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/app/newIndex/MAOGongRecnd.jhtm", params,
                new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        pd.dismiss();
                        ToastFactory.showToast(HomeRecommendActivity.this, "网络不佳，请稍候再试哦！");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // Any parse failure, or a null status, throws into the catch below,
                            // which shows a generic data error.
                            RespHomeNew resp = JSON.parseObject(arg0.result, RespHomeNew.class);
                            NetLogsUtil.writeNetLog(HomeRecommendActivity.this,
                                    "https://www.shop.example/app/newIndex/MAOGongRecnd.jhtm",
                                    JsonUtil.format(JSON.toJSONString(paramList)),
                                    JsonUtil.format(JSON.toJSONString(resp)));
                            // A succeed value of 1 means success; otherwise the server's
                            // error_desc is shown as a toast.
                            if (resp.getStatus().getSucceed() == 1) {
                                datas = resp.getCatMemberRecod();
                                // The list is replaced here, and the adapter is built in
                                // handleMessage.
                                mHandler.sendEmptyMessage(HANDLER_GET_DATA_EVENT);

                            } else {
                                ToastFactory.showToast(HomeRecommendActivity.this, resp.getStatus().getError_desc());
                            }
                            // Dismissed after either branch; an exception skips this line, so the
                            // catch dismisses instead.
                            pd.dismiss();

                        } catch (Exception e) {
                            pd.dismiss();
                            ToastFactory.showToast(HomeRecommendActivity.this, "数据错误");
                        }
                    }

                });
    }
}

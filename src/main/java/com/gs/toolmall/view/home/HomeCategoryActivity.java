/*
 * Lists top-level product categories in a two-column grid and opens a category detail screen when
 * one is tapped. onCreate binds the views, then starts an asynchronous POST for the categories. On
 * success the parsed list is stored in datas, and a message to mHandler builds the adapter.
 * Network failures and parse errors are reported by toast. A non-success status or an empty list
 * leaves the grid empty without any message.
 */
package com.gs.toolmall.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import com.gs.toolmall.model.Category;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespCategory;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.category.CategoryDetailActivity;
import com.gs.toolmall.view.category.adapter.CategoryRecyclerViewAdapter;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.option)
    LinearLayout option;
    /**
     * Created on the first option click and reused afterwards.
     */
    private ThreeDotPopup threeDotPopup;
    private CategoryRecyclerViewAdapter adapter;
    /**
     * Written by the request callback just before the handler message is sent, and read when
     * handleMessage builds the adapter.
     */
    private List<Category> datas;

    /**
     * Every message, from any holder of this handler, builds a new adapter from the current datas,
     * whatever its what or arg1 values are.
     */
    private Handler mHandler = new Handler(){
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A fresh adapter replaces the old one, so the item click listener must be set again
            // each time.
            adapter = new CategoryRecyclerViewAdapter(HomeCategoryActivity.this, datas);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(HomeCategoryActivity.this);
        }
    };

    public HomeCategoryActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_category);
        // Binding must come before the title and recyclerView are used, since those fields are
        // null until then.
        ButterKnife.bind(this);
        title.setText("全部分类");
        // Two columns; categories fill the grid row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        getTopCategories();
    }

    @OnClick(R.id.back)
    public void backClick(View view){
        this.finish();
    }

    @OnClick(R.id.option)
    public void optionClick(View view){
        if (null == threeDotPopup)
            threeDotPopup = new ThreeDotPopup(this, mHandler);
        threeDotPopup.showAsDropDown(option);
    }

    @Override
    public void onItemClick(View view, String data) {
        Intent intent = new Intent();
        // The clicked item's data is the category id as text. A non-numeric value makes parseInt
        // throw, and it is not caught here.
        intent.putExtra("categoryId", Integer.parseInt(data));
        intent.setClass(this, CategoryDetailActivity.class);
        startActivity(intent);
    }

    private void getTopCategories(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Mirrors the request parameters only for the network log, and records only the API
        // version.
        final  List<ReqParam> paramList = new ArrayList<>();
        params.addBodyParameter("androidApiVersion", "1.1.1");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(this));
        // The current session singleton is sent as a JSON string in a single body field.
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("androidApiVersion","1.1.1"));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/productcategory/iosroots_v2.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure shows a generic network toast; there is no retry.
                ToastFactory.showToast(HomeCategoryActivity.this,"网络不佳，请稍候再试哦！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    // A malformed body, or a null status or data in the parsed result, throws
                    // inside this try block and shows the data-error toast.
                    RespCategory respCategory = JSON.parseObject(responseInfo.result, RespCategory.class);
                    // Logs the endpoint, the formatted request parameters and the response
                    // serialized again from the parsed object.
                    NetLogsUtil.writeNetLog(HomeCategoryActivity.this,"https://shop.example/app/productcategory/iosroots_v2.jhtm",
                            JsonUtil.format(JSON.toJSONString(paramList)),JsonUtil.format(JSON.toJSONString(respCategory)));
                    // Both conditions are required. For example, succeed 0 or an empty list
                    // changes nothing and shows no toast.
                    if (respCategory.getStatus().getSucceed() == 1 && respCategory.getData().size() > 0){
                        datas = respCategory.getData();
                        Message msg = mHandler.obtainMessage();
                        // arg1 is not read by the handler.
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    ToastFactory.showToast(HomeCategoryActivity.this,"数据错误");
                }
            }
        });
    }
}

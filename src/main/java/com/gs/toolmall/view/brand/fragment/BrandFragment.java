/*
 * Shows brands in a three-column grid. It loads all brands, or only those of one category,
 * depending on the static BrandsListActivity.cataId. initView must run before initData, because it
 * binds the views and creates the progress dialog the requests use. Each request posts form fields
 * and, on success, parses a RespBrand and writes a network log entry. It then replaces list and
 * posts a message to mHandler, which builds the adapter. Tapping a brand opens BrandsSubActivity
 * with that brand's id. onResume and onPause record the time spent on the page.
 */
package com.gs.toolmall.view.brand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.Brand;
import com.gs.toolmall.model.Pagination;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespBrand;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.brand.BrandsListActivity;
import com.gs.toolmall.view.brand.BrandsSubActivity;
import com.gs.toolmall.view.brand.adaper.BrandGridRecyclerAdapter;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.common.BaseFragment;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment implements OnRecyclerViewItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.text_empty)
    TextView text_empty;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Replaced wholesale by each successful response, not appended to. handleMessage reads it
     * after the swap.
     */
    private List<Brand> list = new ArrayList<>();
    private BrandGridRecyclerAdapter adapter;

    private Pagination pagination = new Pagination();
    private Long     cataId;
    private      MyProgressDialog pd;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. This lets the callbacks hand results over before any view is touched.
     */
    private Handler  mHandler     = new Handler() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // An empty result only changes the message text; the adapter is left unset.
            if (list.size() > 0) {
                empty.setVisibility(View.GONE);
                // A fresh adapter is built on every delivery instead of updating an existing one,
                // so it always holds the current list.
                adapter = new BrandGridRecyclerAdapter(getActivity(), list);
                recycler_view.setAdapter(adapter);
                adapter.setOnItemClickListener(BrandFragment.this);
            } else {
                text_empty.setText("什么都没有");
            }
        }
    };

    public BrandFragment() {
        // Required empty public constructor
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters come from the fragment
        // container later.
        View view = inflater.inflate(R.layout.brand_list_fragment, null);
        ButterKnife.bind(this, view);
        pd = new MyProgressDialog(getActivity(), "正在加载");
        // Three columns per row, so the brand logos fill the grid in rows of three.
        recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A category id of zero means no filter, so all brands are requested. Any other value is
        // sent as cataId.
        if (BrandsListActivity.cataId == 0) {
            getAllBrands();
        } else {
            getBrandById(BrandsListActivity.cataId);
        }
    }

    private long traceStartTime;


    @Override
    public void onResume() {
        super.onResume();
        GsLog.enterFragment(this);
        // Saved for onPause, which reports it as the page's start time.
        traceStartTime = System.currentTimeMillis();

    }

    @Override
    public void onPause() {
        super.onPause();
        GsLog.leaveFragment(this);
        // Both times are epoch milliseconds written as strings, and the current category id goes
        // in as the page parameter.
        TracePage page = new TracePage();
        page.setPagename("品牌");
        page.setType("3");
        page.setStart_time("" + traceStartTime);
        page.setEnd_time("" + System.currentTimeMillis());
        page.setParam("" + BrandsListActivity.cataId);

        new TraceUtil().logPage(getActivity(), page);
    }

    private void getAllBrands() {
        pd.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Holds only the fields echoed into the network log. The app version and session sent in
        // the body are not recorded there.
        final List<ReqParam> reqParams = new ArrayList<>();

        params.addBodyParameter("androidApiVersion", "1.1.1");//接口的版本号
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));//该移动设备的app版本号
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));//用户的session

        reqParams.add(new ReqParam("androidApiVersion", "1.1.1"));
        // The request is asynchronous. The dialog shown above is dismissed in both callbacks, so
        // it closes on failure as well as success.
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/brandList/brandlist.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    RespBrand data = JSON.parseObject(responseInfo.result, RespBrand.class);

                    NetLogsUtil.writeNetLog(getActivity(), "https://shop.example/app/brandList/brandlist.jhtm",
                            JsonUtil.format(JSON.toJSONString(reqParams)), JsonUtil.format(JSON.toJSONString(data)));

                    // Only a succeed value of 1 updates the list. Any other status leaves the
                    // screen as it was, apart from the dialog closing.
                    if (data.getStatus().getSucceed() == 1) {
                        list = data.getData();
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(getActivity(), "数据错误");
                }
                // Placed after the try so the dialog closes whether parsing succeeded or threw.
                pd.dismiss();
            }
        });
    }

    //根据分类id获取品牌列表
    private void getBrandById(Long cataId) {
        // Works like getAllBrands except that cataId is added both to the request body and to the
        // logged parameters.
        pd.show();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final List<ReqParam> reqParams = new ArrayList<>();


        params.addBodyParameter("cataId", cataId + "");
        params.addBodyParameter("androidApiVersion", "1.1.1");//接口的版本号
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));//该移动设备的app版本号
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));//用户的session

        reqParams.add(new ReqParam("cataId", cataId + ""));
        reqParams.add(new ReqParam("androidApiVersion", "1.1.1"));

        httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/app/brandList/brandlist.jhtm", params, new RequestCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                pd.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    RespBrand data = JSON.parseObject(responseInfo.result, RespBrand.class);
                    NetLogsUtil.writeNetLog(getActivity(), "https://shop.example/app/brandList/brandlist.jhtm",
                            JsonUtil.format(JSON.toJSONString(reqParams)), JsonUtil.format(JSON.toJSONString(data)));
                    if (data.getStatus().getSucceed() == 1) {
                        list = data.getData();
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    ToastFactory.showToast(getActivity(), "数据错误");
                }
                pd.dismiss();
            }
        });
    }


    @Override
    public void onItemClick(View view, String data) {
        Intent intent = new Intent(getActivity(), BrandsSubActivity.class);
        // The text comes from the grid adapter, which only sends positive ids. It must be numeric
        // for parseLong to succeed.
        intent.putExtra("brandId", Long.parseLong(data));
        startActivity(intent);
    }


}

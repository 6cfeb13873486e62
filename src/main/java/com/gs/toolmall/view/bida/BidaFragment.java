/*
 * Shows the recommendation list. It first fills the RecyclerView from rows cached in a greenDAO
 * table tagged "maogong", then POSTs to the server. On success it replaces both the cached rows
 * and the in-memory list with the response, in response order. The datas list is shared by
 * reference with BidaLinearRecyclerAdapter, so each change to it is followed by a
 * HANDLER_GET_DATA_EVENT message that shows the list and notifies the adapter. When hosted by
 * MainActivity it also logs visit durations as it is shown and hidden, using the activity's
 * traceBidaStartTime.
 */
package com.gs.toolmall.view.bida;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.log.GsLog;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.model.HomeCellNewDao;
import com.gs.toolmall.model.Session;
import com.gs.toolmall.model.TracePage;
import com.gs.toolmall.service.request.ReqParam;
import com.gs.toolmall.service.response.RespHomeNew;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.JsonUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.util.TraceUtil;
import com.gs.toolmall.view.homenew.HomeAction;
import com.gs.toolmall.view.logs.NetLogsUtil;
import com.gs.toolmall.view.main.MainActivity;
import com.gs.toolmall.widgets.MyProgressDialog;
import com.gs.toolmall.widgets.StatusUtils;
import com.gs.toolmall.widgets.ThreeDotPopup;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManagerExtra;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

//猫工推荐列表：先显示本地缓存，再从网络刷新
public class BidaFragment extends Fragment implements OnRecyclerViewItemClickListener{
    private RecyclerView recycler_view;
    private LinearLayout invisible_statusbar;
    private LinearLayout ll_threedot;
    private ImageView threedot;
    private LinearLayout back;
    private LinearLayout ll_net_fail;
    private TextView text_net_fail;

    /**
     * The adapter holds this same instance, so the list is changed in place with clear and addAll,
     * never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<HomeCellNew> datas = new ArrayList<>();

    private BidaLinearRecyclerAdapter adapter;

    private ThreeDotPopup threeDotPopup;
    private MainActivity activity = null;
    private HomeCellNewDao bidaDao;
    /**
     * Built from bidaDao in onViewCreated and used for the single cache read in readBidaInfo.
     */
    private QueryBuilder bidaQuery;

    private static final int HANDLER_GET_DATA_EVENT = 1;
    private static final int HANDLER_NET_FAIL = 2;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. All list and failure-panel visibility changes and adapter notifications go through
     * it.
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
                    // Shows the list, hides the failure panel and redraws from datas.
                    recycler_view.setVisibility(View.VISIBLE);
                    ll_net_fail.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                case HANDLER_NET_FAIL:
                    // Hides the list and shows the retry panel. This message is sent only when
                    // datas is empty.
                    recycler_view.setVisibility(View.GONE);
                    ll_net_fail.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    public BidaFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_bida, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field stays null unless the host's class is exactly MainActivity, since subclasses
        // don't match. A null value disables the visit tracking in onHiddenChanged.
        if( getActivity().getClass() == MainActivity.class) {
            activity = (MainActivity) getActivity();
        }
        final FullyLinearLayoutManagerExtra manager =new FullyLinearLayoutManagerExtra(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(manager);

        invisible_statusbar = (LinearLayout) view.findViewById(R.id.invisible_statusbar);
        ll_threedot = (LinearLayout)view.findViewById(R.id.ll_threedot);
        threedot = (ImageView) view.findViewById(R.id.threedot);
        ll_threedot.setOnClickListener(new View.OnClickListener(){
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // The popup is created on the first tap and reused afterwards, and it receives
                // mHandler.
                if (threeDotPopup == null) {
                    threeDotPopup = new ThreeDotPopup(getActivity(), mHandler);
                }
                threeDotPopup.showAsDropDown(threedot);
            }
        });
        back = (LinearLayout) view.findViewById(R.id.back);
        // The back button is shown only in BidaActivity, where a click finishes that activity. In
        // any other host it is hidden and its click does nothing.
        if( getActivity().getClass() == BidaActivity.class) {
            back.setVisibility(View.VISIBLE);
        }
        else {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                if( getActivity().getClass() == BidaActivity.class) {
                    getActivity().finish();
                };
            }
        });
        ll_net_fail = (LinearLayout) view.findViewById(R.id.ll_net_fail);
        text_net_fail = (TextView) view.findViewById(R.id.text_net_fail);
        text_net_fail.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                // Retry: with no network it only shows a progress dialog via showTimeout(500) and
                // sends no request; with a network it runs the request again.
                if( !AppSettingUtil.isNetworkConnected(getActivity())) {
                    MyProgressDialog mpd = new MyProgressDialog(getActivity(), "正在加载");
                    mpd.showTimeout(500);
                }
                else {
                    getBidaInfo();
                }
            }
        });
        // The DAO and query must exist before readBidaInfo runs. The adapter must be attached
        // before any data message arrives, which fixes the order of these steps.
        bidaDao = DaoManager.getInstance(getActivity()).getDaoSession().getHomeCellNewDao();
        bidaQuery  = bidaDao.queryBuilder();
        //数据初始化
        adapter = new BidaLinearRecyclerAdapter(getActivity(), datas);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        readBidaInfo();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracking runs only under MainActivity. This callback fires when a transaction hides or
        // shows the fragment, not when it is first added.
        if( activity != null) {
            Log.d("tag_toolmall", "BidaFragment onHiddenChanged, hidden is " + hidden);
            if (hidden) {
                Log.d("tag_toolmall", "BidaFragment pause");
                GsLog.leaveFragment(this);
                // A positive start time marks an open visit. Resetting it to 0 after logging keeps
                // a second hide from logging the same interval again.
                if (activity.traceBidaStartTime > 0) {
                    TracePage page = new TracePage();
                    page.setPagename("猫工推荐");
                    page.setType("0");
                    page.setStart_time(activity.traceBidaStartTime + "");
                    page.setEnd_time(System.currentTimeMillis() + "");
                    TraceUtil trace = new TraceUtil();
                    trace.logPage(activity, page);
                    activity.traceBidaStartTime = 0;
                }
            } else {
                // When the status bar can be switched to light mode (a non-negative result), the
                // spacer is made visible and given the status bar's height so content starts below
                // it.
                if (StatusUtils.setStatusBarLight(activity) >= 0) {
                    invisible_statusbar.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) invisible_statusbar.getLayoutParams();
                    lp.height = StatusUtils.getStatusBarHeight(activity);
                    invisible_statusbar.setLayoutParams(lp);
                }
                Log.d("tag_toolmall", "BidaFragment resume");
                GsLog.enterFragment(this);
                // Opens a visit interval that the next hide closes and logs.
                activity.traceBidaStartTime = System.currentTimeMillis();
            };
        }
    };

    @Override
    public void onItemClick(View view, String data) {
        // The adapter sends the bound position as a decimal string, so "3" selects datas.get(3).
        // Items with a null refId do nothing when clicked.
        int position = Integer.parseInt(data);
        if (datas.get(position).getRefId() != null) {
            HomeAction.filter(getActivity(), datas.get(position));
        };
    }
    private void  readBidaInfo() {
        // Reads the cached rows of type "maogong" sorted by Index, which reproduces the order
        // saved from the last successful response. An empty result leaves the list empty and sends
        // no message.
        List<HomeCellNew> bidaList = bidaQuery.where(HomeCellNewDao.Properties.DbType.eq("maogong")).orderAsc(HomeCellNewDao.Properties.Index).list();
        if(bidaList.size() > 0) {
            datas.addAll(bidaList);
            mHandler.sendEmptyMessage(HANDLER_GET_DATA_EVENT);
        }
        // The network refresh always runs, even when the cache has already filled the list.
        getBidaInfo();
    }
    private void getBidaInfo() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        List<ReqParam> paramList = new ArrayList<>();
        // The form body carries a fixed API version, the app version and the session serialized to
        // JSON. paramList mirrors only the API version and is used only for the network log.
        params.addBodyParameter("androidApiVersion", "1.1.2");
        params.addBodyParameter("androidAppVersion", AppSettingUtil.getAppVersion(getActivity()));
        params.addBodyParameter("appSession", JSON.toJSONString(Session.getInstance()));
        paramList.add(new ReqParam("androidApiVersion","1.1.2"));
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.shop.example/app/newIndex/MAOGongRecnd.jhtm",
                params,
                new RequestCallBack<String>() {
                    {
                        if (Boolean.FALSE) {
                            Log.v("hackbyte ", ClassVerifier.class.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failure keeps any cached list on screen and shows the failure panel
                        // only when nothing is displayed.
                        if(datas.size() == 0 ) {
                            mHandler.sendEmptyMessage(HANDLER_NET_FAIL);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            RespHomeNew resp = JSON.parseObject(arg0.result, RespHomeNew.class);
                            NetLogsUtil.writeNetLog(getActivity(), "https://www.shop.example/app/newIndex/MAOGongRecnd.jhtm", JsonUtil.format(JSON.toJSONString(paramList)), JsonUtil.format(JSON.toJSONString(resp)));
                            // A succeed value of 1 means success; any other value shows the
                            // server's error_desc as a toast.
                            if (resp.getStatus().getSucceed().intValue() == 1) {
                                //清空之前缓存的猫工推荐数据
                                bidaDao.queryBuilder().where(HomeCellNewDao.Properties.DbType.eq("maogong"))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                // Old cached rows and in-memory items are removed before
                                // inserting, so the cache holds exactly the latest response. Each
                                // record is tagged "maogong" and gets its response position as
                                // Index, e.g. the third item gets Index 2, which readBidaInfo
                                // later sorts by.
                                datas.clear();
                                for(int i = 0; i < resp.getCatMemberRecod().size(); i++) {
                                    resp.getCatMemberRecod().get(i).setDbType("maogong");
                                    resp.getCatMemberRecod().get(i).setIndex(i);
                                    bidaDao.insert(resp.getCatMemberRecod().get(i));
                                }
                                datas.addAll(resp.getCatMemberRecod());
                                mHandler.sendEmptyMessage(HANDLER_GET_DATA_EVENT);
                            } else {
                                ToastFactory.showToast(getActivity(), resp.getStatus().getError_desc());//失败信息弹出
                            }
                        }
                        catch(Exception e) {
                            // Any exception while parsing, logging or storing, such as a missing
                            // status, shows a generic data-error toast and sends no handler
                            // message.
                            ToastFactory.showToast(getActivity(), "数据错误");//失败信息弹出
                        }
                    }
                });

    }
}

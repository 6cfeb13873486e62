/*
 * Shows stored network logs as a list of entries plus the URL, time, request and response of one
 * chosen entry. onCreate wires the text views and the RecyclerView, then reads every row from the
 * local database, newest first, into dataList. The adapter shares dataList by reference. The first
 * row is shown at start. Clicking a row makes the adapter pass its position as a string, and
 * onItemClick shows that entry.
 */
package com.gs.toolmall.view.logs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.dao.DaoManager;
import com.gs.toolmall.model.NetLogsEntity;
import com.gs.toolmall.model.NetLogsEntityDao;
import com.gs.toolmall.widgets.common.FullyLinearLayoutManager;
import com.gs.toolmall.widgets.common.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NetLogsActivity extends BaseActivity implements OnRecyclerViewItemClickListener {

    private RecyclerView rv;
    private NetLogsAdapter adapter;
    /**
     * Shared with the adapter, so filling it here and calling notifyDataSetChanged is what updates
     * the list.
     */
    private List<NetLogsEntity> dataList = new ArrayList<>();

    private NetLogsEntityDao dao;

    private TextView tvUrl, tvTime, tvReq, tvResp;

    public NetLogsActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_logs);

        tvUrl = (TextView) findViewById(R.id.url);
        tvTime = (TextView) findViewById(R.id.time);
        tvReq = (TextView) findViewById(R.id.req);
        tvResp = (TextView) findViewById(R.id.resp);
        // Scrolling movement lets long URLs and long request and response bodies scroll inside
        // their TextViews.
        tvUrl.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvReq.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvResp.setMovementMethod(ScrollingMovementMethod.getInstance());

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new NetLogsAdapter(this, dataList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // dao must be set before readData, which queries it.
        dao = DaoManager.getInstance(this).getDaoSession().getNetLogsEntityDao();
        readData();
    }

    private void readData() {
        // Ordering by id descending puts the newest entry at index 0, which matches the adapter's
        // initial highlight of row 0.
        List<NetLogsEntity> list = dao.queryBuilder().orderDesc(NetLogsEntityDao.Properties.Id).list();
        // With no rows, the detail views keep whatever text the layout gave them.
        if(list.size()>0) {
            dataList.addAll(list);
            adapter.notifyDataSetChanged();

            tvUrl.setText(dataList.get(0).getUrl());
            tvTime.setText(dataList.get(0).getDate());
            tvReq.setText(dataList.get(0).getReq());
            tvResp.setText(dataList.get(0).getResp());
        }
    }

    @Override
    public void onItemClick(View view, String data) {
        // data is the clicked row's adapter position as text, e.g. "2" for the third row. It
        // indexes dataList directly because the adapter shows that same list in the same order.
        int i = Integer.valueOf(data);
        tvUrl.setText(dataList.get(i).getUrl());
        tvTime.setText(dataList.get(i).getDate());
        tvReq.setText(dataList.get(i).getReq());
        tvResp.setText(dataList.get(i).getResp());
        // Scroll back to the top so a new entry is not shown at the previous entry's scroll
        // offset.
        tvUrl.setScrollY(0);
        tvReq.setScrollY(0);
        tvResp.setScrollY(0);
    }
}

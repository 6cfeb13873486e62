/*
 * Shows the coupon codes passed in as a JSON array under the "couponCodes" extra and returns the
 * one the user picks. onCreate fills the shared couponCodes list, hands it and a Handler to the
 * adapter, and disables load-more. A message with what 1 and a list index in arg1 makes the
 * handler serialize that coupon, attach the "orderIndex" the activity was started with, set
 * RESULT_OK and finish. The refresh and load-more callbacks are empty, so the list stays as it was
 * built from the intent.
 */
package com.gs.toolmall.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.service.response.RespCouponList;
import com.gs.toolmall.view.order.adapter.OrderCouponCodesAdapter;
import com.gs.toolmall.widgets.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponCodesActivity extends BaseActivity implements XListView.IXListViewListener {

    private OrderCouponCodesAdapter listAdapter;
    /**
     * This same list object is later given to the adapter, so the handler's arg1 index refers to
     * the same row the adapter shows.
     */
    private List<CouponCode> couponCodes = new ArrayList<CouponCode>();
    private RespCouponList response;
    private XListView xlistView;
    private Handler handler;
    /**
     * Read from the launching intent, with 0 when the extra is absent, and sent back unchanged
     * with the chosen coupon.
     */
    private int orderIndex = 0;
    private ImageView back;
    private TextView tv_noresult;
    private ImageView img_noresult;

    public OrderCouponCodesActivity() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponcode);
        response = null;

        back = (ImageView) findViewById(R.id.couponcode_back);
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

        Intent intent = getIntent();
        String couponCodeJson = intent.getStringExtra("couponCodes");
        // A missing extra or a parse exception leaves the list empty. A parsed but empty array
        // also leaves it unchanged.
        if (couponCodeJson != null) {
            try {
                List<CouponCode> list = JSON.parseArray(couponCodeJson, CouponCode.class);
                if (list != null && list.size() > 0) {
                    couponCodes.clear();
                    couponCodes.addAll(list);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        orderIndex = intent.getIntExtra("orderIndex", 0);

        tv_noresult = (TextView) this.findViewById(R.id.tv_noresult);
        img_noresult = (ImageView) this.findViewById(R.id.img_noresult);

        xlistView = (XListView) findViewById(R.id.coupon_list);
        // Load-more is switched off because no further pages are fetched here.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);

        handler = new Handler() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // arg1 is used directly as an index into couponCodes. A value outside
                        // 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
                        int couponIndex = msg.arg1;
                        CouponCode couponCode = couponCodes.get(couponIndex);
                        Intent intent = new Intent();
                        // If serialization throws, the exception is ignored and RESULT_OK is still
                        // set, possibly without the extras.
                        try {
                            intent.putExtra("couponCode", JSON.toJSONString(couponCode));
                            intent.putExtra("orderIndex", orderIndex);
                        } catch (Exception ex) {

                        }
                        OrderCouponCodesActivity.this.setResult(RESULT_OK, intent);
                        OrderCouponCodesActivity.this.finish();
                        return;
                }
            }
        };

        listAdapter = new OrderCouponCodesAdapter(this);
        listAdapter.msgHandler = handler;
        xlistView.setAdapter(listAdapter);
        // The list is assigned after setAdapter, so notifyDataSetChanged is needed for the rows to
        // appear.
        listAdapter.list = couponCodes;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * This is left empty because the list is fixed once onCreate has run.
     */
    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

}

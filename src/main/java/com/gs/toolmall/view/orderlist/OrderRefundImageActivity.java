/*
 * Shows a swipeable pager of refund images, read from the JSON array in the "imageList" extra and
 * opened at the "index" extra, with a "current/total" counter. The adapter also receives mHandler,
 * and any message with what 0 sent to it closes the screen.
 */
package com.gs.toolmall.view.orderlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gs.toolmall.R;
import com.gs.toolmall.view.order.adapter.RefundImageAdapter;
import com.gs.toolmall.widgets.common.ZoomOutPageTransformer;

import java.util.List;

public class OrderRefundImageActivity extends BaseActivity
{
    private ViewPager viewPager;
    private TextView page_count;
    private TextView page_index;
    private RefundImageAdapter adapter;
    private List<String> imageList;
    private Handler mHandler = new Handler(){
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // Code 0 closes the screen; it is queued here for an empty list and can also come
            // through the handler passed to the adapter.
            case 0:
                finish();
                break;

            default:
                break;
            }
        }

    };

    public OrderRefundImageActivity()
    {
        // Never runs; only keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_refund_image);
        String json = this.getIntent().getStringExtra("imageList");
        imageList = JSON.parseArray(json,String.class);
        // The finish message is queued rather than run directly, so on an empty list onCreate
        // still completes its view setup before the screen closes.
        if(imageList.size()<=0){
            mHandler.sendEmptyMessage(0);
        }
        // The index defaults to 0. The counter is 1-based: index 2 of 5 images shows "3" and "/5".
        int index = this.getIntent().getIntExtra("index",0);
        page_count = (TextView)findViewById(R.id.page_count);
        page_index = (TextView)findViewById(R.id.page_index);
        viewPager = (ViewPager) findViewById(R.id.product_pages);
        adapter = new RefundImageAdapter(OrderRefundImageActivity.this, imageList,mHandler);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                page_index.setText((position+1)+"");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // The counter is also set directly here, because moving to the item that is already
        // current, such as index 0, may not call onPageSelected.
        viewPager.setCurrentItem(index);
        page_index.setText((index+1)+"");
        page_count.setText("/"+imageList.size());
    }
}

/*
 * Feeds a ViewPager with one full-page image per URL in the list, loaded with Glide after
 * CommonUtils.getFixedUrl adjusts each URL. Pages are bare ImageViews added to the container and
 * removed again in destroyItem. Each page view is also the key object the pager tracks. A tap on
 * any page sends an empty message with what 0 to the handler given by the caller.
 */
package com.gs.toolmall.view.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.util.CommonUtils;

import java.util.List;

/**
 * 退款图片大图浏览，每页一张图片；点击图片发送 0 关闭页面
 */
public class RefundImageAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageList;
    private Handler handler;

    public RefundImageAdapter(Context context, List<String> imageList, Handler handler) {
        this.context = context;
        this.imageList = imageList;
        this.handler = handler;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so key and view are the same object and
        // identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The request is tied to the adapter's context, and dontAnimate shows the image without a
        // transition from the placeholder.
        Glide.with(context)
                .load(CommonUtils.getFixedUrl(imageList.get(position)))
                .placeholder(R.mipmap.default_image300)
                .dontAnimate()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
        // The pager needs the page added to the container before it is returned; destroyItem
        // removes that same view.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

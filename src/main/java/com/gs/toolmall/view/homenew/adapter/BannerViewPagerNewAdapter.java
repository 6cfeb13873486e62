/*
 * Supplies the pages of a home-screen banner pager. Each list entry becomes one ImageView whose
 * picture Glide loads from the entry's image URL. A tap on a page is posted as a message to the
 * supplied handler. instantiateItem adds each view to the container and returns that same view as
 * the page key, so isViewFromObject compares by identity and destroyItem removes that view. The
 * list is kept by reference, so getCount follows its current size.
 */
package com.gs.toolmall.view.homenew.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.model.HomeCell;
import com.gs.toolmall.model.HomeCellNew;
import com.gs.toolmall.util.CommonUtils;
import com.gs.toolmall.view.home.HomeFragment;

import java.io.Serializable;
import java.util.List;

/**
 * One page per HomeCellNew (new home) or HomeCell (old home), each a bare ImageView; a tap is not
 * handled here but passed to the handler as a message.
 */
public class BannerViewPagerNewAdapter extends PagerAdapter {

    private List<? extends Serializable> mDataList;
    private Context context;
    private Handler handler;

    public BannerViewPagerNewAdapter(Context context, List<? extends Serializable> dataList,
                                     Handler handler) {

        this.context = context;
        mDataList = dataList;
        this.handler = handler;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a position.
        return mDataList == null ? 0 : mDataList.size();
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so a plain identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        int screeWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Any entry that is not a HomeCell is cast to HomeCellNew, so a list holding another
        // Serializable type throws ClassCastException here. The raw image string goes through
        // CommonUtils.getFixedUrl before Glide loads it.
        Serializable cell = mDataList.get(position);
        String url = CommonUtils.getFixedUrl(cell instanceof HomeCell ? ((HomeCell) cell).getImage() : ((HomeCellNew) cell).getImage());
        Glide.with(context)
                .load(url)
                .centerCrop()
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
                // what is set to HANDLER_CLICK_VIEW_PAGER and arg1 to the page index. The final
                // position is captured when the page is built, so a tap on page 2 always reports
                // 2.
                Message msg = handler.obtainMessage();
                msg.what = HomeFragment.HANDLER_CLICK_VIEW_PAGER;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        // The pager expects the page to be attached to the container before its key is returned.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem, so casting it to View is valid.
        container.removeView((View) object);
    }
}

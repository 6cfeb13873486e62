/*
 * Supplies a ViewPager with one full-size product image per page. The page count follows the image
 * list, and is zero when the list is null. Each page is a new ImageView whose large-image URL is
 * first passed through CommonUtils.getFixedUrl and then loaded by Glide. That same ImageView is
 * returned as the page key, so isViewFromObject can compare by identity and destroyItem can remove
 * it directly.
 */
package com.gs.toolmall.view.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.ProductImage;
import com.gs.toolmall.util.CommonUtils;

import java.util.List;

/**
 * 商品图片大图浏览，每页显示一张大图
 */
public class ProductViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ProductImage> images;

    public ProductViewPagerAdapter(Context context, List<ProductImage> images) {
        this.context = context;
        this.images = images;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is built for every page. Glide shows the placeholder until the large
        // image arrives, and dontAnimate makes the swap happen without a fade.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(CommonUtils.getFixedUrl(images.get(position).getLarge()))
                .placeholder(R.mipmap.default_image300)
                .dontAnimate()
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

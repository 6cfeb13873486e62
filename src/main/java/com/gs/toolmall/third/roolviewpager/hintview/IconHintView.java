/*
 * Row of dot images under a pager. initView rebuilds one ImageView per page and hides the row when
 * there are fewer than two pages. setCurrent gives the dot at the current index the focus drawable
 * and every other dot the normal one. initView must run before setCurrent has any effect, because
 * length starts at 0.
 */
package com.gs.toolmall.third.roolviewpager.hintview;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.third.roolviewpager.HintView;

/**
 * 图标指示器：当前页显示 focusResId，其余显示 normalResId
 */
public class IconHintView extends LinearLayout implements HintView {

    private int focusResId;
    private int normalResId;
    private int length = 0;
    private int current = 0;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void initView(int length, int index) {
        removeAllViews();
        this.length = length;
        // Four density-independent pixels on each side of every dot, e.g. 12 px at density 3.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        // 只有一页时不显示指示器
        setVisibility(length > 1 ? VISIBLE : GONE);
        setCurrent(index);
    }

    @Override
    public void setCurrent(int currentIndex) {
        // Ignores calls made before initView; an index outside 0..length-1 leaves every dot on the
        // normal drawable.
        if (length <= 0) {
            return;
        }
        current = currentIndex;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == current ? focusResId : normalResId);
        }
    }
}

/*
 * ViewFlipper that cycles through the views given to setViews, one at a time, with each sliding up
 * into place while the previous one slides up and out. Each view gets a click listener that
 * reports its index and the view to the OnItemClickListener registered at click time.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * 向上滚动的公告栏：逐条翻出 setViews 给的视图，点击回调该条序号
 */
public class UPMarqueeView extends ViewFlipper {

    /**
     * Milliseconds each view stays before the next flip; ANIM_DURATION is the slide time in
     * milliseconds.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Y offsets are fractions of the view's own height: the incoming view goes from 1, one
        // full height below, to 0, and the outgoing one from 0 to -1.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setViews(final List<View> views) {
        // A null or empty list changes nothing: the old views stay and keep flipping.
        if (views == null || views.size() == 0) {
            return;
        }
        // Flipping is stopped before the old views are removed and restarted only after the new
        // ones are added.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View view = views.get(i);
            // Replaces any click listener the view already had; position is fixed per view in list
            // order.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view);
                    }
                }
            });
            // 同一视图不能有两个父布局
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        // A single view stays put, while two or more start cycling. Example: three views show 0,
        // 1, 2, 0 and so on.
        if (views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

/*
 * ViewPager that pages through a caller-supplied list of views and can advance on its own every
 * three seconds, wrapping from the last page to the first. setViewPageViews installs an adapter
 * over that list, fills the optional dot container with one ImageView per page, selects the start
 * page and starts playing. A page-change listener keeps the dots in step with the selected page.
 * Auto-play is a Runnable on a main-thread Handler that reposts itself while playing is set; the
 * attach and detach hooks pause and resume that chain without changing playing.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一组 View 为页面的 ViewPager，可自动轮播(start/stop)；给了指示点容器时在其中显示当前页
 */
public class CustomerViewPage extends ViewPager {

    private static final int PLAY_DELAY = 3000;

    private List<View> mViews = new ArrayList<View>();
    private LinearLayout mPointLayout;
    private boolean playing = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run advances one page and schedules the next. It returns without reposting when playing
     * is cleared or there are fewer than two pages, which ends the chain. With 3 pages and page 2
     * showing, the next item is (2+1)%3 = 0.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (playing && mViews.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mViews.size());
                mHandler.postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public CustomerViewPage(Context context) {
        this(context, null);
    }

    public CustomerViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * @param views       页面
     * @param pointLayout 指示点容器，可为 null
     * @param current     初始页
     */
    public void setViewPageViews(List<View> views, LinearLayout pointLayout, int current) {
        // A null list becomes an empty one, so getCount and the dot loop never see null.
        mViews = views == null ? new ArrayList<View>() : views;
        mPointLayout = pointLayout;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the caller's own views, not new ones, so a view still attached to an
                // old parent is detached first. addView throws for a child that already has a
                // parent.
                View view = mViews.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The dots are rebuilt from scratch on each call, so the dot count equals the page count.
        if (mPointLayout != null) {
            mPointLayout.removeAllViews();
            for (int i = 0; i < mViews.size(); i++) {
                mPointLayout.addView(new ImageView(getContext()));
            }
        }
        // An out-of-range start page is ignored. updatePoints is then called directly, so the dots
        // are right even when no page change is reported.
        if (current >= 0 && current < mViews.size()) {
            setCurrentItem(current, false);
        }
        updatePoints(getCurrentItem());
        start();
    }

    private void updatePoints(int position) {
        if (mPointLayout == null) {
            return;
        }
        // The selected index gets a filled dot and every other index an empty one. Each child of
        // the container is cast to ImageView, as built in setViewPageViews.
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            ((ImageView) mPointLayout.getChildAt(i)).setImageResource(
                    i == position ? android.R.drawable.radiobutton_on_background : android.R.drawable.radiobutton_off_background);
        }
    }

    /** 开始轮播 */
    public void start() {
        // Calling stop first removes any pending run, so repeated start calls never queue two
        // chains. The first advance comes one PLAY_DELAY after this call.
        stop();
        playing = true;
        mHandler.postDelayed(playTask, PLAY_DELAY);
    }

    /** 停止轮播 */
    public void stop() {
        playing = false;
        mHandler.removeCallbacks(playTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach removed the pending run but left playing true, so reattaching restarts the
        // chain with a full delay.
        if (playing) {
            mHandler.removeCallbacks(playTask);
            mHandler.postDelayed(playTask, PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending run stops any advance while the view is off screen. playing is left
        // as it is for onAttachedToWindow.
        mHandler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}

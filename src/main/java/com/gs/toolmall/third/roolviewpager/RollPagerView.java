/*
 * Wraps a ViewPager that advances itself on a timer, with a HintView pinned to the bottom that
 * shows the real page index. One Runnable posted on the main-thread Handler moves one page, and
 * the pager's page-selected listener updates the hint and reposts it, so each page change
 * schedules the next. Touches, pause, detaching and a delay of zero or less stop the timer;
 * release, resume, attaching and setAdapter restart it.
 */
package com.gs.toolmall.third.roolviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.third.roolviewpager.adapter.LoopPagerAdapter;
import com.gs.toolmall.widgets.SuperSwipeRefreshLayout.SuperSwipeRefreshLayout;

/**
 * 支持轮播和提示的 ViewPager：每隔 delay 毫秒翻到下一页，底部的 HintView 指示当前页
 */
public class RollPagerView extends RelativeLayout {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private View mHintView;
    /**
     * Milliseconds between automatic page turns; zero or less disables them.
     */
    private int delay = 3000;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean paused = false;
    private SuperSwipeRefreshLayout swipeLayout;

    private float downX, downY;
    private int touchSlop;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // Rechecked when run, since the adapter can be replaced after posting; it also guards
            // a null adapter.
            if (mAdapter != null && getRealCount() > 1 && !paused) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1 >= mAdapter.getCount() ? 0 : mViewPager.getCurrentItem() + 1);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo turns a loop position into a real page index; the count check avoids
                // division by zero.
                if (mHintView != null && getRealCount() > 0) {
                    ((HintView) mHintView).setCurrent(position % getRealCount());
                }
                startPlay();
            }
        });
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Number of distinct pages: a LoopPagerAdapter reports it separately from its inflated count,
     * other adapters use getCount, and no adapter means 0.
     */
    private int getRealCount() {
        if (mAdapter == null) {
            return 0;
        }
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).getRealCount();
        }
        return mAdapter.getCount();
    }

    /**
     * @param swipeLayout 外层下拉刷新控件，左右拖动时暂停其下拉；可为 null
     */
    public void setAdapter(PagerAdapter adapter, SuperSwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter && getRealCount() > 1) {
            // 从中间开始，两个方向都能循环
            int middle = adapter.getCount() / 2;
            // Starts on a multiple of the real count, so the first page shown is page 0; with 1000
            // items and 3 real pages, middle 500 becomes 498.
            mViewPager.setCurrentItem(middle - middle % getRealCount(), false);
        }
        initHint();
        // 装上新的适配器即开始轮播，之前的暂停(如刷新时)随之结束
        paused = false;
        startPlay();
    }

    public void setHintView(HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        // Stored as a View but cast back to HintView elsewhere, which holds because only this
        // method sets it.
        mHintView = (View) hintView;
        if (hintView != null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mHintView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            addView(mHintView, lp);
            initHint();
        }
    }

    private void initHint() {
        if (mHintView != null) {
            int count = getRealCount();
            ((HintView) mHintView).initView(count, count > 0 ? mViewPager.getCurrentItem() % count : 0);
        }
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        if (mHintView != null) {
            mHintView.setPadding(left, top, right, bottom);
        }
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 暂停轮播
     */
    public void pause() {
        paused = true;
        // Also drops any queued turn; while paused, page changes still call startPlay, but it
        // posts nothing.
        mHandler.removeCallbacks(playTask);
    }

    /**
     * 恢复轮播
     */
    public void resume() {
        paused = false;
        startPlay();
    }

    private void startPlay() {
        // Clearing first keeps at most one turn queued, however often this is called.
        mHandler.removeCallbacks(playTask);
        if (!paused && delay > 0 && getRealCount() > 1) {
            mHandler.postDelayed(playTask, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Stops the timer while a finger is down, so the page does not turn under a drag.
                mHandler.removeCallbacks(playTask);
                if (swipeLayout != null) {
                    // Disables the outer pull-to-refresh so a horizontal drag is not taken as a
                    // pull; it is re-enabled on UP or CANCEL.
                    swipeLayout.setEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reports a click only for movement under the touch slop, and passes the real page
                // index.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && mOnItemClickListener != null && getRealCount() > 0) {
                    mOnItemClickListener.onItemClick(mViewPager.getCurrentItem() % getRealCount());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both UP and CANCEL restore the refresh layout and restart the timer.
                if (swipeLayout != null) {
                    swipeLayout.setEnabled(true);
                }
                startPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops turns while off screen; paused is left as it is, so reattaching restarts play
        // unless pause was called.
        mHandler.removeCallbacks(playTask);
    }
}

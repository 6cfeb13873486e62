/*
 * Lays out one scrollable content child, the target, together with two containers it creates
 * itself: a header above and a footer below, whose visible heights are mPullDistance and
 * mPushDistance. onInterceptTouchEvent and onTouchEvent share the drag state. Once the finger
 * passes the touch slop toward a side the target cannot scroll, the layout takes the gesture,
 * turns finger travel into a damped distance, reports it and calls requestLayout. On release it
 * either locks the container open and fires the listener or collapses it. While refreshing or
 * loading, both touch methods return false until setRefreshing(false) or setLoadMore(false).
 */
package com.gs.toolmall.widgets.SuperSwipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 下拉刷新、上拉加载更多的容器：包住一个可滚动的子 View(target)，顶部可放 headerView，
 * 底部可放 footerView。target 已到顶时下拉拉出头部，拉过头部高度后松手即刷新
 * (OnPullRefreshListener.onRefresh)；target 已到底时上拉拉出底部，拉过底部高度后松手即加载
 * (OnPushLoadMoreListener.onLoadMore)。拉动中回报拉出的距离和松手是否会触发。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /** 拉动阻尼 */
    private static final float DRAG_RATE = .5f;
    /**
     * Fallback height in dp for the header and footer when they have no measured child; the
     * constructor turns it into pixels in mDefaultHeight.
     */
    private static final int DEFAULT_HEADER_HEIGHT_DP = 50;

    /**
     * Drag state of the current gesture: set only by startDragIfNeeded, and reset to MODE_NONE on
     * down, up and cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL = 1;
    private static final int MODE_PUSH = 2;

    /**
     * Found by ensureTarget and then kept; it is not searched again, so a content child swapped in
     * later is not picked up.
     */
    private View mTarget;
    private RelativeLayout mHeadViewContainer;
    private RelativeLayout mFooterViewContainer;

    private OnPullRefreshListener mListener;
    private OnPushLoadMoreListener mOnPushLoadMoreListener;

    /**
     * While either flag is true, both touch handlers return false at once, so no new drag can
     * start.
     */
    private boolean mRefreshing = false;
    private boolean mLoadMore = false;
    /** stopRefresh / stopLoadMore 关掉，resetRefresh / resetLoadMore 打开 */
    private boolean mPullRefreshEnabled = true;
    private boolean mPushLoadMoreEnabled = true;
    /**
     * When false, onLayout leaves the target in place and only the header and footer containers
     * move.
     */
    private boolean targetScrollWithLayout = true;

    private int mTouchSlop;
    /**
     * Finger Y at ACTION_DOWN. It is moved by the touch slop when a drag starts, so the distance
     * grows from zero instead of jumping by the slop.
     */
    private float mInitialMotionY;
    private int mMode = MODE_NONE;
    /**
     * Visible header and footer heights in pixels. onMeasure and onLayout read them, so every
     * change is followed by requestLayout.
     */
    private int mPullDistance = 0;
    private int mPushDistance = 0;
    /**
     * Last state sent through onPullEnable / onPushEnable; the callbacks fire only when it flips.
     */
    private boolean mPullEnable = false;
    private boolean mPushEnable = false;
    private int mDefaultHeight;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeight = (int) (DEFAULT_HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);

        // Both containers are added here, before any child inflated into this layout, and start
        // hidden; ensureTarget skips them when choosing the target.
        mHeadViewContainer = new RelativeLayout(context);
        mHeadViewContainer.setVisibility(View.GONE);
        addView(mHeadViewContainer);
        mFooterViewContainer = new RelativeLayout(context);
        mFooterViewContainer.setVisibility(View.GONE);
        addView(mFooterViewContainer);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * A null view is ignored and any earlier header is replaced. The child sits at the container's
     * bottom, and the container's bottom follows mPullDistance, so the header content stays right
     * above the target while the container grows past its height.
     */
    public void setHeaderView(View child) {
        if (child == null) {
            return;
        }
        mHeadViewContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHeadViewContainer.addView(child, layoutParams);
    }

    public void setFooterView(View child) {
        if (child == null) {
            return;
        }
        mFooterViewContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The footer child keeps RelativeLayout's default top position, so it sits directly under
        // the target's bottom edge as the footer container rises.
        mFooterViewContainer.addView(child, layoutParams);
    }

    /**
     * 下拉时 target 是否跟着往下移
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener onPushLoadMoreListener) {
        this.mOnPushLoadMoreListener = onPushLoadMoreListener;
    }

    /**
     * true 时把头部停在刷新位置(不回调 onRefresh)；false 时收起头部
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            // getHeaderHeight uses the measured height, so before the header has been measured the
            // 50 dp fallback is used.
            mPullDistance = getHeaderHeight();
            mHeadViewContainer.setVisibility(View.VISIBLE);
        } else {
            mPullDistance = 0;
            // Resetting mPullEnable lets the next drag report onPullEnable(true) again when it
            // crosses the threshold.
            mPullEnable = false;
            mHeadViewContainer.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onPullDistance(0);
            }
        }
        requestLayout();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true 时把底部停在加载位置(不回调 onLoadMore)；false 时结束加载，收起底部
     */
    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        if (loadMore) {
            mPushDistance = getFooterHeight();
            mFooterViewContainer.setVisibility(View.VISIBLE);
        } else {
            mPushDistance = 0;
            mPushEnable = false;
            mFooterViewContainer.setVisibility(View.GONE);
            if (mOnPushLoadMoreListener != null) {
                mOnPushLoadMoreListener.onPushDistance(0);
            }
        }
        requestLayout();
    }

    /** 关闭下拉刷新 */
    public void stopRefresh() {
        // Only blocks new pull drags; a header already open stays until setRefreshing(false).
        mPullRefreshEnabled = false;
    }

    /** 重新打开下拉刷新 */
    public void resetRefresh() {
        mPullRefreshEnabled = true;
    }

    /** 关闭上拉加载(没有更多数据) */
    public void stopLoadMore() {
        mPushLoadMoreEnabled = false;
    }

    /** 重新打开上拉加载 */
    public void resetLoadMore() {
        mPushLoadMoreEnabled = true;
    }

    private int getHeaderHeight() {
        int h = mHeadViewContainer.getChildCount() > 0 ? mHeadViewContainer.getChildAt(0).getMeasuredHeight() : 0;
        // Zero means there is no child or it has not been measured yet. Example: at density 2 with
        // no header child this returns 100 px.
        return h > 0 ? h : mDefaultHeight;
    }

    private int getFooterHeight() {
        int h = mFooterViewContainer.getChildCount() > 0 ? mFooterViewContainer.getChildAt(0).getMeasuredHeight() : 0;
        return h > 0 ? h : mDefaultHeight;
    }

    private void ensureTarget() {
        // Picks the first child that is neither container. If there is none, mTarget stays null
        // and the next call searches again.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadViewContainer && child != mFooterViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own size from the specs; the children are then measured by hand against
        // the padded area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            // The target always fills the padded area exactly, whatever its own layout params ask.
            mTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Each container is at least as tall as its content. Example: a 120 px header child with
        // mPullDistance 40 gives a 120 px container laid out from top-80 to top+40, so only its
        // bottom 40 px show.
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(mPullDistance, getHeaderHeight()), MeasureSpec.EXACTLY));
        mFooterViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(mPushDistance, getFooterHeight()), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Example: mPullDistance 80 and mPushDistance 0 shift the target down 80 px, while pushing
        // 60 shifts it up 60.
        int offset = targetScrollWithLayout ? mPullDistance - mPushDistance : 0;
        if (mTarget != null) {
            mTarget.layout(left, top + offset, left + mTarget.getMeasuredWidth(), top + offset + mTarget.getMeasuredHeight());
        }
        int headHeight = mHeadViewContainer.getMeasuredHeight();
        mHeadViewContainer.layout(left, top + mPullDistance - headHeight, width - getPaddingRight(), top + mPullDistance);
        int footHeight = mFooterViewContainer.getMeasuredHeight();
        // The footer is placed from the full measured height without subtracting bottom padding;
        // at mPushDistance 0 it lies wholly below the view.
        mFooterViewContainer.layout(left, height - mPushDistance, width - getPaddingRight(), height - mPushDistance + footHeight);
    }

    /**
     * canScrollVertically(-1) is true while the target still has content above, and a pull may
     * start only when it is false; canChildScrollDown does the same for the bottom.
     */
    private boolean canChildScrollUp() {
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mTarget != null && mTarget.canScrollVertically(1);
    }

    /**
     * 按拉动方向决定进入下拉或上拉
     */
    private void startDragIfNeeded(float y) {
        // dy is positive when the finger moves down. Example: touch slop 16, down at y=100, move
        // to 130. Here dy 30 exceeds 16, so with no content above and a pull listener set, PULL
        // starts and mInitialMotionY becomes 116. A push likewise needs mOnPushLoadMoreListener.
        float dy = y - mInitialMotionY;
        if (dy > mTouchSlop && mPullRefreshEnabled && mListener != null && !canChildScrollUp()) {
            mMode = MODE_PULL;
            mInitialMotionY += mTouchSlop;
            mHeadViewContainer.setVisibility(View.VISIBLE);
        } else if (dy < -mTouchSlop && mPushLoadMoreEnabled && mOnPushLoadMoreListener != null && !canChildScrollDown()) {
            mMode = MODE_PUSH;
            mInitialMotionY -= mTouchSlop;
            mFooterViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mRefreshing || mLoadMore) {
            return false;
        }
        // getAction is compared unmasked, so secondary-pointer actions match no case and leave the
        // drag state as it is.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_NONE) {
                    startDragIfNeeded(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        // Returning true as soon as a mode is set makes this layout take the rest of the gesture
        // from the target.
        return mMode != MODE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mRefreshing || mLoadMore) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = ev.getY();
                mMode = MODE_NONE;
                // Claiming ACTION_DOWN keeps later events coming here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_NONE) {
                    startDragIfNeeded(ev.getY());
                }
                if (mMode == MODE_PULL) {
                    // Clamped at 0 when the finger goes back above the start. The mode stays PULL,
                    // so the same gesture cannot turn into a push. Example: 60 px past the
                    // adjusted start gives 30.
                    mPullDistance = Math.max(0, (int) ((ev.getY() - mInitialMotionY) * DRAG_RATE));
                    // mListener is set here because PULL is entered only while it is non-null.
                    mListener.onPullDistance(mPullDistance);
                    // With a 100 px header, enable turns true at a distance of 100, that is 200 px
                    // of finger travel past the start, and onPullEnable(true) fires once.
                    boolean enable = mPullDistance >= getHeaderHeight();
                    if (enable != mPullEnable) {
                        mPullEnable = enable;
                        mListener.onPullEnable(enable);
                    }
                    requestLayout();
                } else if (mMode == MODE_PUSH) {
                    // Same as the pull branch but measured upward, with the footer height as the
                    // threshold.
                    mPushDistance = Math.max(0, (int) ((mInitialMotionY - ev.getY()) * DRAG_RATE));
                    mOnPushLoadMoreListener.onPushDistance(mPushDistance);
                    boolean enable = mPushDistance >= getFooterHeight();
                    if (enable != mPushEnable) {
                        mPushEnable = enable;
                        mOnPushLoadMoreListener.onPushEnable(enable);
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The mode is copied before it is cleared so the branch below still sees which
                // drag ended.
                int mode = mMode;
                mMode = MODE_NONE;
                if (mode == MODE_PULL) {
                    // Only ACTION_UP past the threshold triggers; ACTION_CANCEL always collapses.
                    if (mPullEnable && ev.getAction() == MotionEvent.ACTION_UP) {
                        // mRefreshing is set before onRefresh runs, so if the listener calls
                        // setRefreshing(false) at once, that later call decides the final state.
                        setRefreshing(true);
                        mListener.onRefresh();
                    } else {
                        setRefreshing(false);
                    }
                } else if (mode == MODE_PUSH) {
                    if (mPushEnable && ev.getAction() == MotionEvent.ACTION_UP) {
                        setLoadMore(true);
                        mOnPushLoadMoreListener.onLoadMore();
                    } else {
                        setLoadMore(false);
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 下拉刷新回调
     */
    public interface OnPullRefreshListener {
        /**
         * Called once per release past the threshold; touches stay blocked until
         * setRefreshing(false).
         */
        void onRefresh();

        /**
         * Damped distance in pixels; 0 when the header is collapsed by setRefreshing(false).
         */
        void onPullDistance(int distance);

        /**
         * True when releasing now would refresh; sent only on change.
         */
        void onPullEnable(boolean enable);
    }

    /**
     * 上拉加载更多回调
     */
    public interface OnPushLoadMoreListener {
        /**
         * Called once per release past the footer threshold; touches stay blocked until
         * setLoadMore(false).
         */
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}

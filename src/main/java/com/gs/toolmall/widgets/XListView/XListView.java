/*
 * ListView with a header row whose height is driven by a stored layout-param value, and a footer
 * row added on the first setAdapter. onTouchEvent follows raw Y between events. At the top,
 * downward moves grow the header by delta/1.8, and release past mHeaderHeight locks it at that
 * height and calls onRefresh. At the last item, upward moves build up mFooterPull, and release
 * past half of mHeaderHeight starts loading, as does tapping the footer. The caller ends each with
 * stopRefresh or stopLoadMore.
 */
package com.gs.toolmall.widgets.XListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的 ListView；两者都回调 IXListViewListener，
 * 带上 setXListViewListener 时给的 id
 */
public class XListView extends ListView {

    /** 拉动阻尼 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means there is no reference point, and the next event sets one.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;
    /**
     * Passed back unchanged to onRefresh and onLoadMore, so one listener can tell several lists
     * apart.
     */
    private int mListenerId;

    private LinearLayout mHeaderView;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    /**
     * 60 dp in pixels, used three ways: the header height needed to refresh, the height it locks
     * at while refreshing, and twice the footer pull needed to load. Example: density 3 gives 180
     * px.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterHintView;
    /**
     * Damped upward drag at the last item, in pixels; reset on every release and by stopLoadMore.
     */
    private int mFooterPull;
    /**
     * False by default, so loading is off and the footer hidden until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);

        // 头部：拉出的高度即可见高度(ListView 把高度 0 的行量成内容高度，这里按行高量)
        mHeaderView = new LinearLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The row is measured at exactly the stored height, for example 90 px after a pull
                // of that size, whatever its text needs.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getHeaderVisibleHeight(), MeasureSpec.EXACTLY));
            }
        };
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setText("下拉刷新");
        mHeaderHintView.setTextColor(Color.DKGRAY);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setTextColor(Color.GRAY);
        mHeaderTimeView.setTextSize(12);
        mHeaderView.addView(mHeaderHintView);
        mHeaderView.addView(mHeaderTimeView);
        // Height 0 is the collapsed state; the header row is added as not selectable.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        // 底部
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterHintView = new TextView(context);
        mFooterHintView.setText("查看更多");
        mFooterHintView.setTextColor(Color.DKGRAY);
        mFooterView.addView(mFooterHintView);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.setVisibility(View.GONE);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且要在 setAdapter 之前
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling collapses the header at once, but the row stays in the list.
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.setVisibility(View.GONE);
        } else {
            // Re-enabling also clears a load in progress and its hint.
            mPullLoading = false;
            mFooterHintView.setText("查看更多");
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHintView.setText("下拉刷新");
        }
        // The header collapses even when no refresh was running.
        setHeaderVisibleHeight(0);
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHintView.setText("查看更多");
        }
        mFooterPull = 0;
    }

    /**
     * 记下最近一次刷新的时间
     */
    public void setRefreshTime() {
        mHeaderTimeView.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
    }

    public void setXListViewListener(IXListViewListener l, int id) {
        mListViewListener = l;
        mListenerId = id;
    }

    private int getHeaderVisibleHeight() {
        // Reads back the height stored by setHeaderVisibleHeight; the header's onMeasure depends
        // on it.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights become 0, so dragging up stops at collapsed.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Example: visible 150 and delta 40 give 190. With mHeaderHeight 180 the hint switches to
        // the release text, which needs strictly more than 180.
        int height = (int) delta + getHeaderVisibleHeight();
        setHeaderVisibleHeight(height);
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderHintView.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list at position 0, the header row, so the growing header stays in view.
        setSelection(0);
    }

    private void startLoadMore() {
        // Returns while disabled or already loading, so repeated taps or drags give one onLoadMore
        // until stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHintView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore(mListenerId);
        }
    }

    private void startRefresh() {
        // mPullRefreshing stops further header drags and the release check until stopRefresh
        // clears it.
        mPullRefreshing = true;
        mHeaderHintView.setText("正在刷新...");
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh(mListenerId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers gestures whose ACTION_DOWN did not reach here, so the first MOVE does not measure
        // from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is taken between consecutive events, in screen coordinates.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Returning without calling super keeps the list from scrolling while the
                    // header absorbs the move. Example: a 36 px move grows the header 20 px.
                    return true;
                } else if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
                        && mEnablePullLoad && (mFooterPull > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    mFooterPull = Math.max(0, mFooterPull - (int) (deltaY / OFFSET_RADIO));
                }
                // In the footer case the move still reaches super, so the list keeps its normal
                // scroll; moving down again lowers mFooterPull toward 0.
                break;
            default:
                // Any action besides down and move, including up and cancel, ends the drag.
                mLastY = -1; // reset
                // On release at the top with the header open, past mHeaderHeight it refreshes and
                // otherwise it collapses. Example: with 180 px, 200 refreshes and 150 collapses.
                if (getFirstVisiblePosition() == 0 && !mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    // invoke refresh
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                } else if (mFooterPull > mHeaderHeight / 2) {
                    // Needs more than half of mHeaderHeight. At 180 px that is above 90 px of
                    // damped pull, about 162 px of finger travel.
                    startLoadMore();
                }
                // Cleared after every release, so pulls do not carry across gestures.
                mFooterPull = 0;
                break;
        }
        // Every event except header-resizing moves still reaches ListView, so scrolling and clicks
        // work as usual.
        return super.onTouchEvent(ev);
    }
}

package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a PullableListView; reaching the end of the list asks the listener for more, once at a
 * time. finishRefresh(0) is success, 1 failure.
 */
public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The list was pulled up at its end. */
    void pullUp() {
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void finishRefresh(int result) {
        refreshing = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}

package com.qiyukf.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks for more rows when scrolled to its start (older history) or its end.
 */
public class AutoRefreshListView extends ListView {

    public enum Mode {
        START, END, BOTH
    }

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    private Mode mode = Mode.START;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean noMoreStart;

    private float downY;

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A pull down of 60dp or more at the top of the list loads older rows. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mode != Mode.END && getFirstVisiblePosition() == 0
                && event.getY() - downY >= 60 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.onTouchEvent(event);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        noMoreStart = false;
    }

    private void refresh() {
        if (!refreshing && !noMoreStart && refreshListener != null) {
            refreshListener.onRefreshFromStart();
        }
    }

    public void onRefreshStart(Mode mode) {
        refreshing = true;
    }

    /** count: rows the page brought; an empty page ends the loading from the start. */
    public void onRefreshComplete(int count) {
        refreshing = false;
        if (count == 0) {
            noMoreStart = true;
        }
    }
}

/*
 * Extends the pull-to-load list with a listener that is told of touches, scrolling and height
 * changes. Both overrides still pass on to the base, so its history loading keeps working.
 */
package com.qiyukf.nim.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/** The message list: reports touches, scrolls and size changes to the chat. */
public class MessageListView extends AutoRefreshListView {

    public interface ListViewEventListener {
        void onListViewTouched();

        void onSizeChanged(int oldHeight, int newHeight);

        void onListViewStartScroll();
    }

    /**
     * Null until set; each callback below is skipped while it is null.
     */
    private ListViewEventListener eventListener;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
    }

    public void setListViewEventListener(ListViewEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            eventListener.onListViewTouched();
        }
        if (eventListener != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Fires on every move event of a drag, not once per gesture, so listeners must be
            // cheap and must tolerate repeated calls.
            eventListener.onListViewStartScroll();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (eventListener != null) {
            // Only heights are reported, old first: a shrink from 1200 to 700 pixels gives (1200,
            // 700).
            eventListener.onSizeChanged(oldh, h);
        }
    }
}

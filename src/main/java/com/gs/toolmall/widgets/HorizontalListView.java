/*
 * Horizontally scrolling list that builds every adapter item up front into a single horizontal
 * LinearLayout, without reusing views. setAdapter moves the data observer from the old adapter to
 * the new one and rebuilds. Any change or invalidation the adapter reports rebuilds the whole row
 * again through fillList. Each built view gets its own click listener, which reports the item's
 * position and id.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 横向列表：按适配器的条目从左到右排开，可横向滚动；点击条目回调 OnItemClickListener
 * (parent 参数为 null)
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClicked;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillList();
        }

        @Override
        public void onInvalidated() {
            fillList();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView holds only one direct child, so every item goes into this
        // container. The container wraps its width, so it can grow past the screen and scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from triggering rebuilds; a null adapter
        // just leaves the row empty.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        fillList();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    private void fillList() {
        // Old item views are dropped each time, and getView gets no convertView, so every rebuild
        // creates all views afresh.
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // position and child are final copies captured by the listener. The item id is read
            // from mAdapter at click time, so it comes from whichever adapter is set then.
            final int position = i;
            final View child = mAdapter.getView(i, null, mContainer);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClicked != null) {
                        mOnItemClicked.onItemClick(null, child, position, mAdapter.getItemId(position));
                    }
                }
            });
            mContainer.addView(child);
        }
    }
}

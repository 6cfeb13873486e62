/*
 * Adds an end-of-list trigger to ListView: its own scroll listener calls the parent
 * PullToRefreshLayout's pullUp once the last row shows, and the layout lets one refresh run at a
 * time.
 */
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A list inside PullToRefreshLayout that asks for more when scrolled to its end. */
public class PullableListView extends ListView {
    private boolean pullUpEnabled;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the list's single scroll-listener slot, so a later setOnScrollListener replaces
        // this trigger.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 stops an empty list firing, where 0 + 0 >= 0 holds; e.g. first 8 plus
                // 5 visible reaches total 13.
                if (pullUpEnabled && total > 0 && first + visible >= total && getParent() instanceof PullToRefreshLayout) {
                    ((PullToRefreshLayout) getParent()).pullUp();
                }
            }
        });
    }

    public void setPullUpEnabled(boolean enabled) {
        this.pullUpEnabled = enabled;
    }
}

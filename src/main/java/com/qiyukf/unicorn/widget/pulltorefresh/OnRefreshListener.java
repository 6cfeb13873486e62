/*
 * Called by PullToRefreshLayout when its list is pulled past the end.
 */
package com.qiyukf.unicorn.widget.pulltorefresh;

public interface OnRefreshListener {
    void onRefresh();
}

/*
 * Base list adapter that loads more rows when the user scrolls to the end of the list. The
 * constructor sends the list's item clicks and scroll events to this class. When the last row
 * comes into view and hasMore() holds, startMore() puts the loading view in the footer and calls
 * onMore(). The subclass must then call getMoreFinish(), which clears the loading flag and either
 * removes the footer or shows a fail view whose click retries.
 */
package com.alipay.android.shareassist.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 滚动到底部自动加载更多的列表：加载中在列表底部显示loading视图，加载失败显示失败视图(点击重试)
 */
public abstract class ScrollMoreListAdapter extends BaseAdapter {
    protected final Context context;
    protected final ListView listView;
    /**
     * True from startMore() until getMoreFinish(). It blocks further onMore() calls while a page
     * is loading, since onScroll fires many times during one scroll.
     */
    private boolean loading;
    /**
     * The one footer now attached to the list, or null.
     */
    private View footer;

    public ScrollMoreListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(parent, view, position, id);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 设置监听时列表立即回调一次，此时还没有adapter(子类的字段也未赋值)，totalItemCount为0
                if (!loading && totalItemCount > 0 && getCount() > 0 && hasMore() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The first visible index plus the visible count reaching the total means the
                    // last row is on screen, e.g. 12 + 8 >= 20.
                    startMore();
                }
            }
        });
    }

    private void startMore() {
        loading = true;
        setFooter(getLoadingView());
        onMore();
    }

    /**
     * Replaces the old footer with the new one; null just removes it. The footer is added as not
     * selectable, so a tap on it is not an item click.
     */
    private void setFooter(View view) {
        if (footer != null) {
            listView.removeFooterView(footer);
        }
        footer = view;
        if (footer != null) {
            listView.addFooterView(footer, null, false);
        }
    }

    /**
     * 一页加载结束
     */
    public void getMoreFinish(boolean success) {
        loading = false;
        // On success, or when the subclass returns no fail view, the footer is simply removed.
        View failView = success ? null : getFailView();
        if (failView != null) {
            failView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRetry() lets the subclass reset its state before startMore() shows the
                    // loading view and calls onMore() again.
                    onRetry();
                    startMore();
                }
            });
        }
        setFooter(failView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getFailView();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract View getLoadingView();

    protected abstract boolean hasMore();

    protected abstract void itemClick(AdapterView adapterView, View view, int position, long id);

    protected abstract void onMore();

    protected abstract void onRetry();
}

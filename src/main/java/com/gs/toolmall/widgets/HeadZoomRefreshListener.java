/*
 * Callbacks HeadZoomScrollView makes during a pull at the top: showRefreshView once the threshold
 * is passed, then refreshData and hideRefreshView together on release.
 */
package com.gs.toolmall.widgets;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * HeadZoomScrollView 下拉刷新回调
 */
public interface HeadZoomRefreshListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /** 下拉超过刷新距离 */
    void showRefreshView();

    /** 头部已回弹 */
    void hideRefreshView();

    /** 松手，刷新数据 */
    void refreshData();
}

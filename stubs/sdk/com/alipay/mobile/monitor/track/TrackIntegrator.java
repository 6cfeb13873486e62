// Stand-in for the monitor SDK's page tracker (TrackIntegrator): keeps each tracked page's info
// while it is shown and writes page starts and ends to the behaviour log.
package com.alipay.mobile.monitor.track;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TrackIntegrator {
    private static final TrackIntegrator INSTANCE = new TrackIntegrator();

    public static class PageInfo {
        public String miniPageId;
        public boolean needRpc;
    }

    private final Map<Object, PageInfo> mSpmPages = new WeakHashMap<Object, PageInfo>();
    private final Map<Object, PageInfo> mAutoPages = new WeakHashMap<Object, PageInfo>();
    private int mPageCount;

    public static TrackIntegrator getInstance() {
        return INSTANCE;
    }

    private synchronized PageInfo start(Map<Object, PageInfo> pages, String name, Object target, boolean needRpc) {
        PageInfo info = new PageInfo();
        info.miniPageId = name + "__" + (++mPageCount);
        info.needRpc = needRpc;
        pages.put(target, info);
        Behavor behavor = new Behavor();
        behavor.setSeedID(name);
        behavor.setParam1(info.miniPageId);
        LoggerFactory.getBehavorLogger().openPage(behavor);
        return info;
    }

    private synchronized void end(Map<Object, PageInfo> pages, String name, Object target, Behavor behavor) {
        PageInfo info = pages.remove(target);
        behavor.setParam2(info != null ? info.miniPageId : null);
        LoggerFactory.getBehavorLogger().event("pageEnd", behavor);
    }

    public void logAutoBehavorPageStart(String name, Object target) {
        logAutoBehavorPageStart(name, target, true);
    }

    public void logAutoBehavorPageStart(String name, Object target, boolean needRpc) {
        start(mAutoPages, name, target, needRpc);
    }

    public void logPageStartWithSpmId(String spmId, Object target) {
        start(mSpmPages, spmId, target, true);
    }

    public void logPageEndWithSpmId(String spmId, Object target, String seedId, HashMap<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setParam1(spmId);
        behavor.addExtParam("ext", String.valueOf(extParams));
        end(mSpmPages, spmId, target, behavor);
    }

    public void logAutoBehavorPageEnd(String name, Object target, String seedId, HashMap<String, String> extParams, Behavor behavor) {
        behavor.setParam1(name);
        behavor.addExtParam("ext", String.valueOf(extParams));
        end(mAutoPages, name, target, behavor);
    }

    public synchronized PageInfo getPageInfoByView(Object target) {
        return mSpmPages.get(target);
    }

    public synchronized PageInfo getAutoPageInfoByView(Object target) {
        return mAutoPages.get(target);
    }

    public synchronized String getPageIdByView(Object target) {
        PageInfo info = mAutoPages.get(target);
        return info != null ? info.miniPageId : null;
    }

    public void enterView(View view, String pageUri, String appId, String refId) {
        start(mAutoPages, pageUri, view, true);
    }

    public void leaveView(View view, String pageUri) {
        end(mAutoPages, pageUri, view, new Behavor());
    }

    public void enterFragment(Fragment fragment) {
        start(mAutoPages, fragment.getClass().getName(), fragment, true);
    }

    public void leaveFragment(Fragment fragment) {
        end(mAutoPages, fragment.getClass().getName(), fragment, new Behavor());
    }

    public void enterActivity(Activity activity) {
        start(mAutoPages, activity.getClass().getName(), activity, true);
    }

    public void leaveActivity(Activity activity) {
        end(mAutoPages, activity.getClass().getName(), activity, new Behavor());
    }
}

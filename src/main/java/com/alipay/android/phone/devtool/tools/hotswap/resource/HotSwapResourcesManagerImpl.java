/*
 * Holds the launcher application and bundle manager it is built with, and gives the package one
 * way to open the private "hotswap_resources" preferences that ResourceHotSwapUtil writes.
 */
package com.alipay.android.phone.devtool.tools.hotswap.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.BundleManager;

/**
 * 支持热替换的资源管理器；每个 bundle 当前使用的资源包路径记在 prefs "hotswap_resources"。
 */
public class HotSwapResourcesManagerImpl {
    final LauncherApplication application;
    final BundleManager bundleManager;

    public HotSwapResourcesManagerImpl(LauncherApplication application, BundleManager bundleManager) {
        this.application = application;
        this.bundleManager = bundleManager;
    }

    /**
     * Readers and writers of the per-bundle paths that go through here share one private file, and
     * any Context of the app opens that same file.
     */
    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("hotswap_resources", Context.MODE_PRIVATE);
    }
}

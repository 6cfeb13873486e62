/*
 * Gives the package one static slot for the manager; it stays null until something assigns it.
 */
package com.alipay.android.phone.devtool.tools.hotswap.resource;

/**
 * 热替换资源管理器的全局引用，由 MetaInfo 设置。
 */
public class ResourceDataManager {
    public static HotSwapResourcesManagerImpl hotSwapResourcesManager;
}

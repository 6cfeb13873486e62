/*
 * Holds a public mutable static app name that starts empty and any code may overwrite.
 */
package com.alipay.mobile.framework.service.impl;

/**
 * 分享用的常量：分享来源显示的应用名(setAppName设置)
 */
public class ShareConstant {
    public static String APP_NAME = "";
}

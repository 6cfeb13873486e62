/*
 * Starts a fresh HttpRequestThread per call and returns at once; nothing limits how many run
 * together.
 */
package com.alipay.android.shareassist.misc;

import com.alipay.android.shareassist.api.WeiboApi;

/**
 * 每个请求一个线程，结果交给listener
 */
public class AsyncWeiboRunner {

    public static void request(String url, WeiboParameters params, String httpMethod, WeiboApi.RequestListener listener) {
        new HttpRequestThread(url, httpMethod, params, listener).start();
    }
}

/*
 * Runs one HTTP request on a background thread and reports the outcome to a listener. The
 * constructor only stores the URL, method, parameters and listener; run passes the first three to
 * HttpManager.request and hands the returned string to onComplete, or any exception to onFailure,
 * skipping both calls when the listener is null.
 */
package com.alipay.android.shareassist.misc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.shareassist.api.WeiboApi;

final class HttpRequestThread extends Thread {
    final String url;
    final String httpMethod;
    final WeiboParameters params;
    final WeiboApi.RequestListener listener;

    HttpRequestThread( String url,  String httpMethod,  WeiboParameters params,  WeiboApi.RequestListener listener) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.params = params;
        this.listener = listener;
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        try {
            // Looked up but not used.
            this.params.getValue("pic");

            // Any exception from here or from the lookup above goes to onFailure instead of ending
            // the thread uncaught.
            String result = HttpManager.request(this.url, this.httpMethod, this.params);
            if (this.listener != null) {
                this.listener.onComplete(result);
            }
        } catch (Exception e) {
            if(this.listener != null) {
                this.listener.onFailure(e);
            }
        }

    }
}

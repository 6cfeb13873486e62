// Stand-in for the mPaaS transport SDK's HTTP client (HttpManager).
package com.alipay.mobile.common.transport.http;

import android.content.Context;

public class HttpManager {
    private final Context mContext;

    public HttpManager(Context context) {
        mContext = context;
    }
}

// Stand-in for the mPaaS transport SDK's HTTP client (HttpManager): only made by the RPC
// configs here; the RPCs themselves go to the in-process gateway stand-in.
package com.alipay.mobile.common.transport.http;

import android.content.Context;

public class HttpManager {
    public HttpManager(Context context) {
    }
}

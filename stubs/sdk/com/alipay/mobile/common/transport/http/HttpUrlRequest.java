// Stand-in for the mPaaS transport SDK's HttpUrlRequest: an HTTP request's address.
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

public class HttpUrlRequest extends Request {
    public HttpUrlRequest(String url) {
        super(url);
    }
}

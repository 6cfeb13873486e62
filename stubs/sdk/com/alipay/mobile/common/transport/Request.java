// Stand-in for the mPaaS transport SDK's Request: a request's address.
package com.alipay.mobile.common.transport;

public class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

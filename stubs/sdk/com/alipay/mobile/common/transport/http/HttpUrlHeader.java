// Stand-in for the mPaaS transport SDK's HttpUrlHeader: a response's headers.
package com.alipay.mobile.common.transport.http;

import java.util.HashMap;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, String> heads = new HashMap<String, String>();

    public void setHead(String name, String value) {
        heads.put(name, value);
    }

    public String getHead(String name) {
        return heads.get(name);
    }
}

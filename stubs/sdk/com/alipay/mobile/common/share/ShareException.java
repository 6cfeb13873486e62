// Stand-in for the mPaaS share SDK's failure (ShareException): a message and an error code.
package com.alipay.mobile.common.share;

public class ShareException extends RuntimeException {
    public ShareException() {
        this(null, 0);
    }

    public ShareException(String message) {
        this(message, 0);
    }

    public ShareException(String message, int statusCode) {
        super(statusCode != 0 ? message + " (" + statusCode + ")" : message);
    }
}

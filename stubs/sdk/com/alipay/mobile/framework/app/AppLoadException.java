// Stand-in for the mPaaS framework's AppLoadException: a micro application can't be started.
package com.alipay.mobile.framework.app;

public class AppLoadException extends Exception {
    public AppLoadException(String message) {
        super(message);
    }
}

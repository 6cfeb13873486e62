// Stand-in for the mPaaS SDK's disk cache error (CacheException).
package com.alipay.mobile.common.cache.disk;

public class CacheException extends Exception {
    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}

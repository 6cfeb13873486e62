/*
 * Unchecked exception that ResourceFetcher throws for download failures, mapped to the
 * Start|Fail_Download phase.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource;

public final class ResourceException extends RuntimeException {
    public ResourceException() {}

    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}

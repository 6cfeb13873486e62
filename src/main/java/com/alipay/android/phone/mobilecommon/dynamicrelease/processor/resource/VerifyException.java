/*
 * Unchecked, so it can leave verification code without a throws clause.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.resource;

public final class VerifyException extends RuntimeException {
    public VerifyException(String message) {
        super(message);
    }
}

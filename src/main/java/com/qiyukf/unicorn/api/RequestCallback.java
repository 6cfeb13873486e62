package com.qiyukf.unicorn.api;

/**
 * Result of an asynchronous call: success with its result, or a failure code.
 */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}

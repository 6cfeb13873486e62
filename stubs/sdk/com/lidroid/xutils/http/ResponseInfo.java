/*
 * Stand-in for xUtils 2's ResponseInfo: what a successful request hands to onSuccess; the
 * callers read the body from `result`.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

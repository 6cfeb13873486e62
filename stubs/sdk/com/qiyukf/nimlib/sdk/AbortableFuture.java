// Stand-in for the Qiyu IM core's abortable call result.
package com.qiyukf.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}

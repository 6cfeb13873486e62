// Stand-in for the Qiyu IM core's asynchronous call result.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.unicorn.api.RequestCallback;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

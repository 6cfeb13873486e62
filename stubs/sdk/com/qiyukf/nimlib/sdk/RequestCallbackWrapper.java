// Stand-in for the Qiyu IM core's callback base: one onResult(code, result, exception).
package com.qiyukf.nimlib.sdk;

import com.qiyukf.unicorn.api.RequestCallback;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}

// Stand-in for the Qiyu IM core's future: keeps the reply until a callback is set and delivers
// it on the main looper.
package com.qiyukf.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.unicorn.api.RequestCallback;

public class AbortableFutureImpl<T> implements AbortableFuture<T> {
    private final Object tag;
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private Object result;

    public AbortableFutureImpl(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    public synchronized void reply(int code, Object result) {
        this.code = code;
        this.result = result;
        done = true;
        if (callback != null) {
            deliver();
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T r = (T) result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (c == 200) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }

    /**
     * Always false: this stub cannot cancel a call, whereas the SDK's abort tries to stop the
     * operation.
     */
    @Override
    public boolean abort() {
        return false;
    }
}

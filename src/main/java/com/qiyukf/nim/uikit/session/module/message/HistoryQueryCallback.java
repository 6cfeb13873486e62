/*
 * Forwards each history query result to HistoryLoader.applyResult; only a non-null list is passed
 * on, and the result code and exception are not inspected.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

import java.util.List;

final class HistoryQueryCallback extends RequestCallbackWrapper {
    final HistoryLoader owner;

    HistoryQueryCallback(HistoryLoader owner) {
        this.owner=owner;
    }

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        List messages = (List) result;
        if (messages != null) {
            owner.applyResult(messages);
        }
    }
}

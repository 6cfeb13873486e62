package com.qiyukf.unicorn.ui.message.bot;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

/** A page request that failed ends the pull at once; a sent one waits for its page. */
final class OrderListRequestCallback extends RequestCallbackWrapper<Void> {
    final OrderListHolder holder;

    OrderListRequestCallback(OrderListHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(int code, Void result, Throwable exception) {
        if (code != 200) {
            holder.popupRefreshLayout.finishRefresh(1);
        }
    }
}

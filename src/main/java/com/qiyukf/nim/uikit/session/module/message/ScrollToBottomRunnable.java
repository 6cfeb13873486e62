/*
 * Moves the module's message list to its last row when run; an empty list, or one with no adapter,
 * stays put.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nim.uikit.common.ui.listview.ListViewUtil;

final class ScrollToBottomRunnable implements Runnable {
    final MessageListModule owner;

    ScrollToBottomRunnable(MessageListModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ListViewUtil.scrollToBottom(owner.messageListView);
    }
}

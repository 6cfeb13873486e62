/*
 * Rebinds every row of the module's message list when run, such as after the list's items change.
 */
package com.qiyukf.nim.uikit.session.module.message;

final class PostRefreshRunnable implements Runnable {
    final MessageListModule owner;

    PostRefreshRunnable(MessageListModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.messageAdapter.notifyDataSetChanged();
    }
}

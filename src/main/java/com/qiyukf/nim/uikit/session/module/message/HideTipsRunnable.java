/*
 * Hides the module's audio tips bar when run; GONE also frees the space the bar took.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.view.View;

final class HideTipsRunnable implements Runnable {
    final MessageListModule owner;

    HideTipsRunnable(MessageListModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.audioTipsBar.setVisibility(View.GONE);
    }
}

/*
 * Maps an adapter index to a row on screen and rebinds that row in place.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.view.View;

/** Redraws one row, if it is on screen. */
final class NotifyItemRunnable implements Runnable {
    final MessageListModule owner;
    final int index;

    NotifyItemRunnable(MessageListModule owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        // The adapter index minus the first visible position gives the child index: index 12 with
        // row 10 at the top is child 2, and off-screen rows give null.
        int position = index - owner.messageListView.getFirstVisiblePosition();
        View row = owner.messageListView.getChildAt(position);
        if (row != null) {
            // Passing the row as convertView lets the adapter refresh its existing holder.
            owner.messageAdapter.getView(index, row, owner.messageListView);
        }
    }
}

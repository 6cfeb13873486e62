/*
 * Posted to the friend list view once a friend page has been parsed; it ends the adapter's
 * load-more state as successful and refreshes the list so the new friends appear.
 */
package com.alipay.android.shareassist.ui;

import com.alipay.android.hackbyte.ClassVerifier;

final class FriendListPageUpdater
    implements Runnable {
    final FriendListRequestListener listener;

    FriendListPageUpdater(FriendListRequestListener friendlistrequestlistener) {
        super();
        listener = friendlistrequestlistener;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        listener.activity.friendAdapter.getMoreFinish(true);
        listener.activity.friendAdapter.notifyDataSetChanged();
    }
}

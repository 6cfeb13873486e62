/*
 * Posted to the friend list view once search results have been parsed; it ends the adapter's
 * load-more state as successful and refreshes the list so the results appear.
 */
package com.alipay.android.shareassist.ui;

import com.alipay.android.hackbyte.ClassVerifier;

final class FriendSearchPageUpdater
    implements Runnable {
    final FriendSearchRequestListener listener;

    FriendSearchPageUpdater(FriendSearchRequestListener friendsearchrequestlistener) {
        super();
        listener = friendsearchrequestlistener;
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

/*
 * Click handler that retries the friend load by calling the activity's loadFriends, the same call
 * the adapter makes for the next page.
 */
package com.alipay.android.shareassist.ui;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

final class FriendListRetryClickListener
    implements android.view.View.OnClickListener {
    final WeiboFrindListActivity activity;

    FriendListRetryClickListener(WeiboFrindListActivity weibofrindlistactivity) {
        super();
        activity = weibofrindlistactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
        activity.loadFriends();
    }
}

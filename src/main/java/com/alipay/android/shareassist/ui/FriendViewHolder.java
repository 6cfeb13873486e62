/*
 * Caches a friend row's avatar and name views; FriendListAdapter stores it as the row's tag so a
 * recycled row need not search its views again.
 */
package com.alipay.android.shareassist.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

final class FriendViewHolder {
    ImageView avatar;
    TextView name;
    final WeiboFrindListActivity activity;

    FriendViewHolder(WeiboFrindListActivity weibofrindlistactivity) {
        super();
        activity = weibofrindlistactivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}

/*
 * One entry in the friend list, holding a display name and avatar URL that stay null until a
 * request listener fills them in.
 */
package com.alipay.android.shareassist.ui;

import com.alipay.android.hackbyte.ClassVerifier;

final class FriendItem {
    String avatarUrl;
    final WeiboFrindListActivity activity;
    String name;

    FriendItem(WeiboFrindListActivity weibofrindlistactivity) {
        super();
        activity = weibofrindlistactivity;
        name = null;
        avatarUrl = null;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}

/*
 * Forwards a click in the edit view to its share listener as onAtFriendRequested; when no share
 * listener is set the click is ignored.
 */
package com.alipay.android.shareassist.ui;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

final class WeiboEditClearClickListener
    implements android.view.View.OnClickListener {
    final WeiboEditView editView;

    WeiboEditClearClickListener(WeiboEditView weiboeditview) {
        super();
        editView = weiboeditview;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
        if (editView.shareListener != null)
            editView.shareListener.onAtFriendRequested();
    }
}

/*
 * Sends the edit box text to the share listener with a leading retweetPrefix removed. Example:
 * retweetPrefix followed by "hello" is shared as "hello"; a prefix elsewhere in the text is kept.
 * With no listener set, nothing is sent.
 */
package com.alipay.android.shareassist.ui;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

final class WeiboEditSendClickListener
    implements android.view.View.OnClickListener {
    final WeiboEditView editView;

    WeiboEditSendClickListener(WeiboEditView weiboeditview) {
        super();
        editView = weiboeditview;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
        if (editView.shareListener != null) {
            String text = editView.contentEdit.getText().toString();
            if (text != null && text.startsWith(WeiboEditView.retweetPrefix))
                text = text.substring(WeiboEditView.retweetPrefix.length());
            editView.shareListener.onShare(text);
        }
    }
}

/*
 * Answers the resend dialog: button 0 resends the failed message through the handler, and any
 * other choice leaves the message as it is.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;

final class ResendConfirmListener implements DialogHelper.OnClickListener {
    final MessageActionHandler owner;
    final IMMessage message;

    ResendConfirmListener(MessageActionHandler owner, IMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(int which) {
        if (which == 0) {
            owner.resendMessage(message);
        }
    }
}

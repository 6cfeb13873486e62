/*
 * Handles the re-download confirmation dialog opened by MessageActionHandler. It keeps the message
 * the dialog was opened for and, on a click, asks the SDK message service to download that
 * message's attachment.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;

final class DownloadConfirmListener implements DialogHelper.OnClickListener {
    final MessageActionHandler owner;
    final IMMessage message;

    DownloadConfirmListener(MessageActionHandler owner,IMMessage message) {
        this.owner=owner;
        this.message=message;
    }

    @Override
    public final void onClick(int which) {
        // Other buttons, and messages whose attachment is not a FileAttachment, do nothing.
        if (which == 0 && message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }

    }
}

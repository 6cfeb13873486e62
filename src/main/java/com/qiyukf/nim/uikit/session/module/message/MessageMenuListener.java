/*
 * Handles a tap in the long-press menu built by MessageActionHandler.onViewHolderLongClick. It
 * keeps that menu's labels and the pressed message, finds which label was tapped and runs the
 * matching action on the handler or through the SDK.
 */
package com.qiyukf.nim.uikit.session.module.message;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.widget.dialog.DialogHelper;

final class MessageMenuListener implements DialogHelper.OnClickListener {
    final CharSequence[] options;
    final MessageActionHandler owner;
    final CharSequence resendLabel;
    final IMMessage message;
    final CharSequence copyLabel;
    final CharSequence audioModeLabel;
    final CharSequence translateLabel;
    final CharSequence deleteLabel;

    MessageMenuListener(MessageActionHandler owner,CharSequence[] options, CharSequence resendLabel, IMMessage message, CharSequence copyLabel, CharSequence audioModeLabel, CharSequence translateLabel, CharSequence deleteLabel){
        this.owner=owner;
        this.options=options;
        this.resendLabel=resendLabel;
        this.message=message;
        this.copyLabel=copyLabel;
        this.audioModeLabel=audioModeLabel;
        this.translateLabel=translateLabel;
        this.deleteLabel=deleteLabel;
    }

    @Override
    public final void onClick(int which) {
        // Entries are matched by label text, since a label's position depends on which optional
        // entries the menu included.
        if (TextUtils.equals(options[which], resendLabel)) {
            // Resend asks for confirmation through ResendConfirmListener only while the message is
            // still found by uuid in the module's list.
            if (owner.owner.findMessageIndex(message.getUuid()) >= 0) {
                DialogHelper.showConfirmDialog(owner.owner.sessionContext.activity, owner.owner.sessionContext.activity.getString(R.string.ysf_re_send_message), new ResendConfirmListener(owner, message));
            }
        } else if (TextUtils.equals(options[which], copyLabel)) {
            owner.copyMessage(message);
        } else if (TextUtils.equals(options[which], audioModeLabel)) {
            owner.switchAudioMode();
        } else if (TextUtils.equals(options[which], translateLabel)) {
            owner.translateMessage(message);
        } else if (TextUtils.equals(options[which], deleteLabel)) {
            // Delete removes the message from the SDK's stored history first, then drops its row
            // from the adapter.
            MsgService service = NIMClient.getService(MsgService.class);
            service.deleteChattingHistory(message);
            owner.owner.messageAdapter.deleteItem(message);
        }
    }
}

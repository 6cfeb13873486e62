/*
 * Draws a centered line with no bubble between messages. It sets the quit-session tips text only
 * when the attachment is a quit-session attachment.
 */
package com.qiyukf.unicorn.ui.message;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.outgoing.QuitSessionAttachment;

public class SeparatorHolder extends MsgViewHolderBase {

    private TextView separatorText;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_separator;
    }

    @Override
    protected final void findViews() {
        separatorText = (TextView) findView(R.id.ysf_message_item_separator_text);
    }

    @Override
    protected final void bindView() {
        // Other attachment types set no text here, so the view keeps whatever text it already
        // holds.
        if (imMessage.getAttachment() instanceof QuitSessionAttachment) {
            separatorText.setText(R.string.ysf_msg_quit_session_tips);
        }
    }

    @Override
    protected final boolean hasBubble() {
        return false;
    }

    @Override
    protected final boolean isCentered() {
        return true;
    }
}

package com.qiyukf.unicorn.ui.message;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.unicorn.protocol.attach.outgoing.TextAttachment;

/** A text that answers a robot list entry. */
public class TextHolder extends MsgViewHolderText {
    @Override
    protected final String getText() {
        return ((TextAttachment) message.getAttachment()).getText();
    }
}

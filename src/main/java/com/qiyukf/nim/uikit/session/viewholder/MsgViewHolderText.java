/*
 * Shows a text message with its emoji codes rendered by EmojiHelper. The text comes from getText,
 * which a subclass can override to show other content in the same view.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.EmojiHelper;
import com.qiyukf.unicorn.R;

/** A text message. */
public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected void findViews() {
        textView = (TextView) findView(R.id.ysf_message_item_text);
    }

    @Override
    protected void bindView() {
        textView.setText(EmojiHelper.formatEmoji(context, getText(), null));
    }

    /**
     * By default the text is the message body.
     */
    protected String getText() {
        return message.getContent();
    }
}

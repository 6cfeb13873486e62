/*
 * Shows a card attachment as one text, its label then a newline then its text, in the shared text
 * layout.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.order.CardAttachment;

/** A robot card: its title over its text. */
public class CardHolder extends BotBaseHolder {
    private TextView textView;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected final void findViews() {
        textView = (TextView) findView(R.id.ysf_message_item_text);
    }

    @Override
    protected final void bindContent() {
        CardAttachment attachment = (CardAttachment) imMessage.getAttachment();
        // Both parts are joined by string concatenation, so the text view gets one plain string
        // with no separate styling.
        textView.setText(attachment.getLabel() + "\n" + attachment.getText());
    }
}

/*
 * Shows the content of a BotMessageAttachment, or otherwise the text of a TextTemplateAttachment,
 * in the shared text layout.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.botform.BotMessageAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.order.TextTemplateAttachment;

/** A robot text, or the customer's tap that was sent to the robot. */
public class BotTextHolder extends BotBaseHolder {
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
        // Only these two attachment types are handled; any other is cast to TextTemplateAttachment
        // in the else branch.
        if (imMessage.getAttachment() instanceof BotMessageAttachment) {
            textView.setText(((BotMessageAttachment) imMessage.getAttachment()).getContent());
        } else {
            textView.setText(((TextTemplateAttachment) imMessage.getAttachment()).getText());
        }
    }
}

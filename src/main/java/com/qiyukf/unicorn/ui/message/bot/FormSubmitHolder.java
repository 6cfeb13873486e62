/*
 * Shows only the label of a submitted-form attachment, in the text layout the other robot text
 * holders in this package share.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.form.FormSubmitAttachment;

/** A robot form the customer filled in. */
public class FormSubmitHolder extends BotBaseHolder {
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
        textView.setText(((FormSubmitAttachment) imMessage.getAttachment()).getLabel());
    }
}

/*
 * Shows a robot form as the labels of its fields, one per line, in the shared text layout.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.botform.BotForm;
import com.qiyukf.unicorn.protocol.attach.template.order.FormTemplate;

/** A robot form: one line per field the customer is asked for. */
public class BotFormHolder extends BotBaseHolder {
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
        StringBuilder sb = new StringBuilder();
        BotForm form = (BotForm) imMessage.getAttachment();
        // A newline goes before every label but the first, so labels "Name" and "Phone" give
        // "Name\nPhone". A null field list gives empty text.
        for (int i = 0; form.getForms() != null && i < form.getForms().size(); i++) {
            FormTemplate.FormItem item = form.getForms().get(i);
            sb.append(i > 0 ? "\n" : "").append(item.getLabel());
        }
        textView.setText(sb);
    }
}

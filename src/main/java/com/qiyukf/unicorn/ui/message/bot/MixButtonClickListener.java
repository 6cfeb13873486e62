/*
 * Handles taps on a mixed-message button. Items with parameters are sent back through the holder
 * as a bot message; all other items have their target opened as a URL through the holder.
 */
package com.qiyukf.unicorn.ui.message.bot;

import android.view.View;

import com.qiyukf.unicorn.order.MixAttachmentItem;

final class MixButtonClickListener implements View.OnClickListener {

    final MixAttachmentItem item;

    final MixMessageHolder holder;

    MixButtonClickListener(MixMessageHolder holder, MixAttachmentItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The same target field acts as the bot target when params exist and as the URL otherwise.
        if (item.hasParams()) {
            holder.sendBotMessage(item.getTarget(), item.getParams(), item.getText());
        } else {
            holder.openUrl(item.getTarget());
        }
    }
}

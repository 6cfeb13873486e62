/*
 * Gives tip-line holders a shared layout. The layout, view lookup, binding, bubble and centring
 * are all final, so a subclass supplies only getText, whose result fills the single label on each
 * bind.
 */
package com.qiyukf.unicorn.ui.message;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;

/** A centred tip line without bubble. */
abstract class NotificationHolder extends MsgViewHolderBase {
    private TextView label;

    @Override
    protected final int getLayoutId() {
        return R.layout.ysf_message_item_notification;
    }

    @Override
    protected final void findViews() {
        label = (TextView) findView(R.id.ysf_message_item_notification_label);
    }

    @Override
    protected final void bindView() {
        label.setText(getText());
    }

    protected abstract CharSequence getText();

    @Override
    protected final boolean hasBubble() {
        return false;
    }

    @Override
    protected final boolean isCentered() {
        return true;
    }
}

/*
 * Shows an option message as a clickable list, with the message text as header, one entry label
 * per row and no footer. A click on a still-clickable message turns clicking off on its
 * attachment, stores the message again, and asks the session manager for a session carrying the
 * chosen entry.
 */
package com.qiyukf.unicorn.ui.message;

import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.UnicornManager;
import com.qiyukf.unicorn.session.OptionMessage;
import com.qiyukf.unicorn.session.OptionMessage.OptionEntry;

import java.util.List;

public class ChoiceHolder extends ClickableListHolder {

    @Override
    protected final void bindItem(TextView view, Object item) {
        view.setText(((OptionEntry) item).label);
    }

    @Override
    protected final void onItemClicked(Object item) {
        OptionEntry entry = (OptionEntry) item;
        OptionMessage attachment = (OptionMessage) imMessage.getAttachment();
        // The clickable flag makes the choice one-shot: after disableClickable a second click
        // finds it false and does nothing, and isItemEnabled reports the same flag.
        if (attachment.isClickable()) {
            attachment.disableClickable();
            MsgService msgService = NIMClient.getService(MsgService.class);
            // Stores the message again right after disabling, so the non-clickable state outlives
            // this view.
            msgService.updateIMMessageStatus(imMessage, true);
            UnicornManager.getSessionManager().requestSession(imMessage.getSessionId(), true,
                entry);
        }
    }

    @Override
    protected final boolean isItemEnabled() {
        return ((OptionMessage) imMessage.getAttachment()).isClickable();
    }

    @Override
    protected final String getHeaderText() {
        return ((OptionMessage) imMessage.getAttachment()).getMessage();
    }

    @Override
    protected final String getFooterText() {
        // Option messages never have a footer.
        return null;
    }

    @Override
    protected final List getItems() {
        return ((OptionMessage) imMessage.getAttachment()).getEntryList();
    }
}

/*
 * Shows the message string of the session notice attachment as a centred tip line.
 */
package com.qiyukf.unicorn.ui.message;

import com.qiyukf.unicorn.protocol.attach.session.SessionNoticeAttachment;

public class SessionNoticeHolder extends NotificationHolder {
    @Override
    protected final CharSequence getText() {
        return ((SessionNoticeAttachment) message.getAttachment()).getMessage();
    }
}

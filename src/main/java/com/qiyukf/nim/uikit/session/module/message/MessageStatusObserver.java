/*
 * Receives message-status events from the SDK and passes those belonging to the module's current
 * session to updateMessage; events from other sessions are ignored.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

final class MessageStatusObserver implements Observer {
    final MessageListModule owner;

    MessageStatusObserver(MessageListModule owner){
        this.owner=owner;
    }

    @Override
    public final void onEvent(Object event) {
        IMMessage message = (IMMessage) event;
        if (this.owner.isSessionMessage(message)) {
            owner.updateMessage(message);
        }
    }
}

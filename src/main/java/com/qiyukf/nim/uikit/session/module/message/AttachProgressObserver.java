/*
 * Forwards each attachment progress event from the messaging library to the owning
 * MessageListModule's updateProgress.
 */
package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;

final class AttachProgressObserver implements Observer<AttachmentProgress> {
    final MessageListModule owner;

    AttachProgressObserver(MessageListModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(AttachmentProgress progress) {
        owner.updateProgress(progress);
    }
}

package com.qiyukf.nim.uikit.session.module.message;

import com.qiyukf.nim.uikit.event.ResultEvent;

/** Hands the screen's activity results (image pick and preview) to the module. */
final class ResultListener implements ResultEvent.Listener {
    final MessageListModule owner;

    ResultListener(MessageListModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(ResultEvent event) {
        owner.onActivityResult(event.requestCode, event.resultCode, event.data);
    }
}

/*
 * Carries an activity result's request code, result code and intent unchanged, so EventCenter can
 * pass it to listeners.
 */
package com.qiyukf.nim.uikit.event;

import android.content.Intent;

/** An activity result handed on to the chat's parts. */
public final class ResultEvent {
    public interface Listener {
        void onResult(ResultEvent event);
    }

    public final int requestCode;
    public final int resultCode;
    /**
     * Kept as given; it can be null.
     */
    public final Intent data;

    public ResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}

package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Receives the links that robot messages open.
 */
public interface OnBotEventListener {
    boolean onUrlClick(Context context, String url);
}

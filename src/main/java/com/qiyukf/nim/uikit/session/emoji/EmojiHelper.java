package com.qiyukf.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;

/** Text with emoji tags; the chat has no emoji pictures, so tags stay as text. */
public final class EmojiHelper {
    public static CharSequence formatEmoji(Context context, String text, Object size) {
        return new SpannableString(text == null ? "" : text);
    }
}

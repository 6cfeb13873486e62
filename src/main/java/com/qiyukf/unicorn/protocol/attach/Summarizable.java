package com.qiyukf.unicorn.protocol.attach;

import android.content.Context;

/** An attachment that can be shown (and copied) as plain text. */
public interface Summarizable {
    String getSummary(Context context);
}

package com.qiyukf.unicorn.ui.viewholder.order;

import android.text.TextUtils;

/** The latest order message received: only its buttons still answer. */
public final class OrderMessageHelper {
    private static String latestUuid;

    public static void onMessageReceived(String uuid) {
        latestUuid = uuid;
    }

    public static boolean isLatest(String uuid) {
        return TextUtils.equals(uuid, latestUuid);
    }
}

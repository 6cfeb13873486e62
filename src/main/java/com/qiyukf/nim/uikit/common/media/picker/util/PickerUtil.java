package com.qiyukf.nim.uikit.common.media.picker.util;

import android.text.TextUtils;

/** The uri a picture loads from: its thumbnail file, else its media-store entry. */
public final class PickerUtil {
    public static String getImageKey(int id, String thumbPath) {
        return TextUtils.isEmpty(thumbPath) ? "content://media/external/images/media/" + id : "file://" + thumbPath;
    }
}

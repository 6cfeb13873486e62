package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.util.sys.ScreenUtil;

/** Picture messages: their thumbnails are at most this size. */
public final class ImageMessageHolder {
    public static int getThumbMaxWidth() {
        return ScreenUtil.dp2px(130.0F);
    }

    public static int getThumbMaxHeight() {
        return ScreenUtil.dp2px(160.0F);
    }
}

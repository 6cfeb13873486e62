/*
 * Stand-in for the DingTalk share SDK's DDImageMessage: an image to share, by URL, by local path
 * or from a bitmap (copied as PNG bytes, since the caller recycles the bitmap right after).
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;
    public byte[] mImageData;

    public DDImageMessage() {
    }

    public DDImageMessage(Bitmap bitmap) {
        mImageData = DDMediaMessage.toPng(bitmap);
    }
}

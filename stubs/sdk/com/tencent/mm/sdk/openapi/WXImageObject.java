/*
 * Stand-in for the old WeChat SDK's WXImageObject (com.tencent.mm.sdk): an image to share, as
 * bytes (imageData) and as the URL it came from (c, the name the code uses).
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String c;
}

/*
 * Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk): a link to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}

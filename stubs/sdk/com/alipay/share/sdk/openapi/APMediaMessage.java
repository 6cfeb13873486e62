/*
 * Stand-in for the Alipay share SDK's APMediaMessage: b title, c text, d thumbnail bytes,
 * e thumbnail URL, f the shared object (names as the code uses them).
 */
package com.alipay.share.sdk.openapi;

public class APMediaMessage {

    /** What a message carries: a web page, a stock or an image. */
    public interface IMediaObject {
    }

    public String b;
    public String c;
    public byte[] d;
    public String e;
    public IMediaObject f;
}

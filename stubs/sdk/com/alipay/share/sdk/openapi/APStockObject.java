/*
 * Stand-in for the Alipay share SDK's APStockObject: a name, b code, c price, d change,
 * e change ratio, f link, h status (names as the code uses them).
 */
package com.alipay.share.sdk.openapi;

public class APStockObject implements APMediaMessage.IMediaObject {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public Integer h;
}

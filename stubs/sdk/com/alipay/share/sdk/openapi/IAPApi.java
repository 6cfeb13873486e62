/*
 * Stand-in for the Alipay share SDK's IAPApi: the handle on the Alipay client; a() tells if it
 * is installed, b() if it takes share requests, c() its version, a(req) sends (names as the
 * code uses them).
 */
package com.alipay.share.sdk.openapi;

public interface IAPApi {

    boolean a();

    boolean b();

    int c();

    boolean a(SendMessageToZFB$Req req);
}

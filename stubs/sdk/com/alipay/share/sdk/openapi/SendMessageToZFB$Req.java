/*
 * Stand-in for the Alipay share SDK's share request, referred to as SendMessageToZFB$Req:
 * a is the transaction, b the message, c the target (0 chat, 1 life) (names as the code uses
 * them).
 */
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB$Req {
    public String a;
    public APMediaMessage b;
    public int c;
}

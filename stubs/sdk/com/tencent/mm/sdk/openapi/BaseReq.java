/*
 * Stand-in for the old WeChat SDK's request base type (com.tencent.mm.sdk): what
 * IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}

/*
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk): the handle on the WeChat client.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}

/*
 * Stand-in for the old WeChat SDK's SendAuth (com.tencent.mm.sdk): a sign-in request.
 */
package com.tencent.mm.sdk.openapi;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}

/*
 * Stand-in for the DingTalk share SDK's SendMessageToDD: a message for the DingTalk client.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {

    public static class Req {
        public DDMediaMessage mMediaMessage;
    }
}

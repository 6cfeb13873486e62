/*
 * Stand-in for the DingTalk share SDK's DDWebpageMessage: a link to share.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}

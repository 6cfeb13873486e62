/*
 * Stand-in for the DingTalk share SDK's DDTextMessage: text to share.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;
}

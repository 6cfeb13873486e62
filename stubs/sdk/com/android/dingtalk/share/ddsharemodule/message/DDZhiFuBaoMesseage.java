/*
 * Stand-in for the DingTalk share SDK's DDZhiFuBaoMesseage (spelt as the code spells it): a
 * payment link to share.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDZhiFuBaoMesseage implements DDMediaMessage.IMediaObject {
    public String mUrl;
}

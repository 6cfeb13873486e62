/*
 * Serializable value object holding what a share needs: a title, body text and three URLs, one
 * general load URL plus qqShareUrl and wechatShareUrl. Fields are public and also have plain
 * getters and setters that store and return values unchanged, with no checks.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 分享
 */
public class ShareData implements Serializable {

    /**
     * All five fields are independent Strings; any left unset stays null, so readers must handle a
     * share where only some URLs are filled.
     */
    public String shareTitle;
    public String shareContent;
    public String shareLoadUrl;
    public String qqShareUrl;
    public String wechatShareUrl;

    public ShareData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLoadUrl() {
        return shareLoadUrl;
    }

    public void setShareLoadUrl(String shareLoadUrl) {
        this.shareLoadUrl = shareLoadUrl;
    }

    public String getQqShareUrl() {
        return qqShareUrl;
    }

    public void setQqShareUrl(String qqShareUrl) {
        this.qqShareUrl = qqShareUrl;
    }

    public String getWechatShareUrl() {
        return wechatShareUrl;
    }

    public void setWechatShareUrl(String wechatShareUrl) {
        this.wechatShareUrl = wechatShareUrl;
    }

}

/*
 * Holds one received push message (a title, content, a url and a silent flag) with accessors,
 * serializable for passing between components.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushReceiveData implements Serializable {

    public String title;
    public String content;
    public String url;
    /**
     * silent is a primitive boolean, so it is false unless set, and its getter is named isSilent
     * rather than getSilent.
     */
    public boolean silent;

    public PushReceiveData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

}

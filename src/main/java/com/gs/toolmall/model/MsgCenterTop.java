/*
 * Holds one pinned message: a Long id, a title, body text, an image path and a type code, each
 * exposed as a public field and through a getter and setter, with no checks.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 置顶消息
 */
public class MsgCenterTop implements Serializable {
    public Long msgId;
    public String title;
    public String content;
    public String imagePath;
    /**
     * 消息类型：1 物流通知，其他为通知
     */
    public Integer msgType;


    public MsgCenterTop() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns the boxed value, so a comparison such as getMsgType() == 1 unboxes it and throws
     * NullPointerException when the type was never set. Per the field's note, 1 means a shipping
     * notice and any other value means a general notice.
     */
    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

}

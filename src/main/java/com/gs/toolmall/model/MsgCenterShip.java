/*
 * Describes one shipping notice: a message id, text, an image path, a timestamp, and the order and
 * carrier it refers to. All fields are public with matching getters and setters, and none is
 * checked or derived. msgId is a String here, whereas MsgCenterTop uses a Long, so ids from the
 * two types cannot be compared without conversion.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 物流消息
 */
public class MsgCenterShip implements Serializable {

    public String msgId;
    public String content;
    public String imagePath;
    /**
     * This is a Long rather than a long, so an absent time stays null, and unboxing it without a
     * null check throws NullPointerException.
     */
    public Long msgTime;
    public String orderSn;
    public String orderStatus;
    public String shippingCom;

    public MsgCenterShip() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public Long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShippingCom() {
        return shippingCom;
    }

    public void setShippingCom(String shippingCom) {
        this.shippingCom = shippingCom;
    }

}

/*
 * Response for a delivery tracking query: extends RespStatus and adds an image string, the order
 * number, a DeliveryInfo summary and a list of ExpressDtl entries, with plain accessors.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.DeliveryInfo;
import com.gs.toolmall.model.ExpressDtl;

import java.util.List;

/**
 * 物流查询
 */
public class RespDelivery extends RespStatus {

    public String image;
    public String orderNum;
    public DeliveryInfo appExpressInfo;
    /**
     * Entries keep the order in which they were set; nothing here sorts them by time or removes
     * duplicates.
     */
    public List<ExpressDtl> time_contextList;

    public RespDelivery() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public DeliveryInfo getAppExpressInfo() {
        return appExpressInfo;
    }

    public void setAppExpressInfo(DeliveryInfo appExpressInfo) {
        this.appExpressInfo = appExpressInfo;
    }

    public List<ExpressDtl> getTime_contextList() {
        return time_contextList;
    }

    public void setTime_contextList(List<ExpressDtl> time_contextList) {
        this.time_contextList = time_contextList;
    }

}

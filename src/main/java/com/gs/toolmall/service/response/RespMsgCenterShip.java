/*
 * Serializable response for message-center shipping reminders, holding a Status and a list of
 * MsgCenterShip entries in private fields behind accessors.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.MsgCenterShip;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 消息中心->物流提醒的数据响应
 */
public class RespMsgCenterShip implements Serializable {

    private Status status;
    /**
     * Kept by reference; null, not empty, until a list is set.
     */
    private List<MsgCenterShip> datas;

    public RespMsgCenterShip() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<MsgCenterShip> getDatas() {
        return datas;
    }

    public void setDatas(List<MsgCenterShip> datas) {
        this.datas = datas;
    }
}

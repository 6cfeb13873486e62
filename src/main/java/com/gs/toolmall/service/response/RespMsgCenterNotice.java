/*
 * Serializable response for the message-center notice list, holding a Status and a list of
 * ActivityDetail entries in private fields behind accessors.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 消息中心- 最近一周的公告
 */
public class RespMsgCenterNotice implements Serializable {
    private Status status;
    /**
     * Kept by reference; null, not empty, until a list is set.
     */
    private List<ActivityDetail> datas;

    public RespMsgCenterNotice() {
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

    public List<ActivityDetail> getDatas() {
        return datas;
    }

    public void setDatas(List<ActivityDetail> datas) {
        this.datas = datas;
    }
}

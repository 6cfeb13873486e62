/*
 * Serializable response for a message-center activity list: a Status, a list of pinned top
 * messages, a list of activity messages, paging data and an id. Every field is private and reached
 * through a getter/setter pair that stores and returns the given object directly, with no copying.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.ActivityDetail;
import com.gs.toolmall.model.MsgCenterTop;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 消息中心 请求活动列表的数据
 */
public class RespActivitiesList implements Serializable {
    /**
     * Boxed Long; null until a value is set.
     */
    private Long id;
    private Status status;
    /**
     * Lists are kept by reference with no null check, so a list that was never set stays null
     * rather than empty.
     */
    private List<MsgCenterTop> appTopMsgModels;
    private List<ActivityDetail> appActivityMsgs;
    private Paginated paginated;

    public RespActivitiesList() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<MsgCenterTop> getAppTopMsgModels() {
        return appTopMsgModels;
    }

    public void setAppTopMsgModels(List<MsgCenterTop> appTopMsgModels) {
        this.appTopMsgModels = appTopMsgModels;
    }

    public List<ActivityDetail> getAppActivityMsgs() {
        return appActivityMsgs;
    }

    public void setAppActivityMsgs(List<ActivityDetail> appActivityMsgs) {
        this.appActivityMsgs = appActivityMsgs;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }
}

/*
 * Holds one page of orders with its status and paging info; unlike most replies here it declares
 * its own status field instead of extending RespStatus.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.OrderInfo;
import com.gs.toolmall.model.Paginated;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 获取订单列表
 */
public class RespOrderList implements Serializable {
    /**
     * Same Status type as RespStatus.status, but this class is not a RespStatus, so code typed to
     * that base cannot take it.
     */
    public Status status;
    public List<OrderInfo> data;
    public Paginated paginated;

    public RespOrderList() {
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

    public List<OrderInfo> getData() {
        return data;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    public void setPaginated(Paginated paginated) {
        this.paginated = paginated;
    }
}

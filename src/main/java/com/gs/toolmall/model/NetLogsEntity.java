/*
 * Holds one logged network exchange: a date, URL, request and response, all as text, plus a Long
 * id. NetLogsEntityDao stores it in the NET_LOGS_ENTITY table, where id is the _id primary key and
 * stays null until an insert fills it in.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 网络日志 (greenDAO 实体)
 */
public class NetLogsEntity implements Serializable {

    public Long id;
    public String date;
    public String url;
    public String req;
    public String resp;

    public NetLogsEntity() {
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReq() {
        return req;
    }

    public void setReq(String req) {
        this.req = req;
    }

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }

}

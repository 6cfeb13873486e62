/*
 * Serializable record of one page visit for statistics: page name, type, a parameter string and
 * start and end times, with plain accessors.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 统计: 页面
 */
public class TracePage implements Serializable {

    public String pagename;
    public String type;
    /**
     * A single String, so any structured parameters have to be flattened by the caller before
     * setting it.
     */
    public String param;
    /**
     * Times are Strings; their format is chosen by the caller, and nothing here parses them or
     * checks that the start comes before the end.
     */
    public String start_time;
    public String end_time;

    public TracePage() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}

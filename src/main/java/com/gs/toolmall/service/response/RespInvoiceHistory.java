/*
 * Holds the invoice-history reply: a list of Invoice records in data plus the inherited status,
 * with no paging field.
 */
package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Invoice;

import java.util.List;

/**
 * 发票历史
 */
public class RespInvoiceHistory extends RespStatus {

    /**
     * Null, not empty, when the reply omits the list.
     */
    public List<Invoice> data;

    public RespInvoiceHistory() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public List<Invoice> getData() {
        return data;
    }

    public void setData(List<Invoice> data) {
        this.data = data;
    }

}

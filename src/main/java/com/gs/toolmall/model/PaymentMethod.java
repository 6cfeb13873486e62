/*
 * Holds the chosen payment method as a nullable value of the nested Method enum, with a getter and
 * setter.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PaymentMethod implements Serializable {

    public Method method;

    public PaymentMethod() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * Only online and offline exist; a null method field means that no method has been chosen.
     */
    public enum Method {
        online, offline
    }

}

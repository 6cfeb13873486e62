/*
 * Collects the values used to bind a device for push messages, all as strings: delivery token,
 * device and subscriber identifiers, member id, connection type, app version, model and OS type.
 * One shared instance is reached through getInstance, so the code that fills the fields and the
 * code that reads them see the same object. The public constructor still allows separate copies.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 推送绑定参数
 */
public class PushInitData implements Serializable {

    /**
     * This field is static, so it is not part of any serialized PushInitData.
     */
    private static PushInitData instance;

    public String deliveryToken;
    public String imei;
    public String memberId;
    public String connectType;
    public String appVersion;
    public String model;
    public String osType;
    public String imsi;

    public PushInitData() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public String getDeliveryToken() {
        return deliveryToken;
    }

    public void setDeliveryToken(String deliveryToken) {
        this.deliveryToken = deliveryToken;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * The method is synchronized so that two threads calling at once cannot each create an
     * instance; the first call creates it and every later call returns that same object.
     */
    public static synchronized PushInitData getInstance() {
        if (instance == null) {
            instance = new PushInitData();
        }
        return instance;
    }

}

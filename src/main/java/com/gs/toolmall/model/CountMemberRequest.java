/*
 * Serializable request body describing a device and where it came from: IMEI, IP, source and
 * source item, Wi-Fi id, providersName, phone and a Session. The fields are public and also have
 * getters and setters, so direct writes and setter calls change the same state.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class CountMemberRequest implements Serializable {

	public String imei;
	public String ip;
	public String source;
	public String sourceItem;
	public String wifiId;
	public String providersName;

	public String phone;

	/**
	 * Holds the Session reference as given without copying it, so later changes to that Session
	 * show through here.
	 */
	public Session session;

	public CountMemberRequest() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(String sourceItem) {
		this.sourceItem = sourceItem;
	}

	public String getWifiId() {
		return wifiId;
	}

	public void setWifiId(String wifiId) {
		this.wifiId = wifiId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvidersName() {
		return providersName;
	}

	public void setProvidersName(String providersName) {
		this.providersName = providersName;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

}

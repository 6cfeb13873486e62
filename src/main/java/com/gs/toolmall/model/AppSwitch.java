/*
 * Serializable switch entry: a Boolean status plus the URL, page title and jump type that go with
 * it, with plain getters and setters and no logic.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class AppSwitch implements Serializable {
	private String loadUrl;
	private String navTitle;
	private String jumpVCType;
	/**
	 * Boxed Boolean, so it can be null; unboxing it in an if test would throw
	 * NullPointerException.
	 */
	private Boolean tstatus;

	public AppSwitch() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public String getLoadUrl() {
		return loadUrl;
	}
	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}
	public Boolean getTstatus() {
		return tstatus;
	}
	public void setTstatus(Boolean tstatus) {
		this.tstatus = tstatus;
	}
	
	public String getNavTitle() {
		return navTitle;
	}
	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}
	public String getJumpVCType() {
		return jumpVCType;
	}
	public void setJumpVCType(String jumpVCType) {
		this.jumpVCType = jumpVCType;
	}
}

/*
 * Serializable holder for ten String fields, each starting null and reached through its own getter
 * and setter. Nine of the names match fields in HomeCellNew; msgId appears only here, while
 * HomeCellNew adds id, index, image, title and other fields that this class lacks.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class PushUrl implements Serializable {

	private String jumpVCType;

	private String refId;

	/**
	 * Stored as a String, so numeric use needs parsing.
	 */
	private String cartnum;

	private String navTitle;

	private String loadUrl;

	private String orderSn;

	private String categoryName;

	private String addressMode;

	private String prodListType;

	/**
	 * Only field without a matching name in HomeCellNew.
	 */
	private String msgId;

	/**
	 * Boolean.FALSE unboxes to false, so the body never logs.
	 */
	public PushUrl() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public String getJumpVCType() {
		return jumpVCType;
	}

	public void setJumpVCType(String jumpVCType) {
		this.jumpVCType = jumpVCType;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getCartnum() {
		return cartnum;
	}

	public void setCartnum(String cartnum) {
		this.cartnum = cartnum;
	}

	public String getNavTitle() {
		return navTitle;
	}

	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getAddressMode() {
		return addressMode;
	}

	public void setAddressMode(String addressMode) {
		this.addressMode = addressMode;
	}

	public String getProdListType() {
		return prodListType;
	}

	public void setProdListType(String prodListType) {
		this.prodListType = prodListType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}

/*
 * Serializable data holder for one cell record, identified by id and dbId, placed by index and
 * grouped by dbType, plus a set of nullable String fields for its content and for what it points
 * to (jumpVCType, refId, loadUrl, orderSn and more). The full constructor sets every field in one
 * call, while the no-argument constructor leaves all of them null for filling through setters.
 * Each getter and setter only reads or writes its own field, with no checks, defaults or
 * conversion.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class HomeCellNew implements Serializable {
	/**
	 * Fixed serialVersionUID keeps earlier serialized instances readable after compatible edits;
	 * changing it makes those stored forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1056258290923251076L;
	/**
	 * Boxed Long, so an unset id is null rather than 0.
	 */
	private java.lang.Long id;
	private java.lang.Long dbId;

	/**
	 * Integer rather than int, so a missing index stays null instead of becoming 0; unboxing it
	 * while null throws NullPointerException.
	 */
	private Integer index;

	private java.lang.String dbType;

	/**
	 * A plain String, not an Android Context.
	 */
	private java.lang.String context;

	private java.lang.String jumpVCType;

	private java.lang.String refId;

	private java.lang.String cartnum;

	private java.lang.String navTitle;

	private java.lang.String loadUrl;

	private java.lang.String prodListType;

	private java.lang.String orderSn;

	private java.lang.String categoryName;

	private java.lang.String addressMode;

	private java.lang.String image;

	private java.lang.String title;

	private java.lang.String conesc;

	private java.lang.String coness;

	/**
	 * Parameter order differs from field order: dbId comes before id, and context is last. Because
	 * dbId and id are both Long, swapping them at a call site still compiles and silently stores
	 * each value in the other field.
	 */
	public HomeCellNew(java.lang.Long dbId, java.lang.Long id, Integer index, java.lang.String dbType,
			java.lang.String jumpVCType, java.lang.String refId, java.lang.String cartnum, java.lang.String navTitle,
			java.lang.String loadUrl, java.lang.String prodListType, java.lang.String orderSn,
			java.lang.String categoryName, java.lang.String addressMode, java.lang.String image,
			java.lang.String title, java.lang.String conesc, java.lang.String coness, java.lang.String context) {
		this.dbId = dbId;
		this.id = id;
		this.index = index;
		this.dbType = dbType;
		this.jumpVCType = jumpVCType;
		this.refId = refId;
		this.cartnum = cartnum;
		this.navTitle = navTitle;
		this.loadUrl = loadUrl;
		this.prodListType = prodListType;
		this.orderSn = orderSn;
		this.categoryName = categoryName;
		this.addressMode = addressMode;
		this.image = image;
		this.title = title;
		this.conesc = conesc;
		this.coness = coness;
		this.context = context;
		// Boolean.FALSE unboxes to false, so this log call never runs; the statement only leaves a
		// reference to ClassVerifier in the constructor.
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Creates an empty instance with every field null; unlike the full constructor it has no
	 * ClassVerifier reference.
	 */
	public HomeCellNew() {

	}

	public java.lang.Long getDbId() {
		return dbId;
	}

	public void setDbId(java.lang.Long dbId) {
		this.dbId = dbId;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public java.lang.String getDbType() {
		return dbType;
	}

	public void setDbType(java.lang.String dbType) {
		this.dbType = dbType;
	}

	/**
	 * Returns the String field named context, not any Android object.
	 */
	public java.lang.String getContext() {
		return context;
	}

	public void setContext(java.lang.String context) {
		this.context = context;
	}

	public java.lang.Long getId() {
		return id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

	public java.lang.String getJumpVCType() {
		return jumpVCType;
	}

	public void setJumpVCType(java.lang.String jumpVCType) {
		this.jumpVCType = jumpVCType;
	}

	public java.lang.String getRefId() {
		return refId;
	}

	public void setRefId(java.lang.String refId) {
		this.refId = refId;
	}

	public java.lang.String getCartnum() {
		return cartnum;
	}

	public void setCartnum(java.lang.String cartnum) {
		this.cartnum = cartnum;
	}

	public java.lang.String getNavTitle() {
		return navTitle;
	}

	public void setNavTitle(java.lang.String navTitle) {
		this.navTitle = navTitle;
	}

	public java.lang.String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(java.lang.String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public java.lang.String getProdListType() {
		return prodListType;
	}

	public void setProdListType(java.lang.String prodListType) {
		this.prodListType = prodListType;
	}

	public java.lang.String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(java.lang.String orderSn) {
		this.orderSn = orderSn;
	}

	public java.lang.String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(java.lang.String categoryName) {
		this.categoryName = categoryName;
	}

	public java.lang.String getAddressMode() {
		return addressMode;
	}

	public void setAddressMode(java.lang.String addressMode) {
		this.addressMode = addressMode;
	}

	public java.lang.String getImage() {
		return image;
	}

	public void setImage(java.lang.String image) {
		this.image = image;
	}

	public java.lang.String getTitle() {
		return title;
	}

	public void setTitle(java.lang.String title) {
		this.title = title;
	}

	public java.lang.String getConesc() {
		return conesc;
	}

	public void setConesc(java.lang.String conesc) {
		this.conesc = conesc;
	}

	public java.lang.String getConess() {
		return coness;
	}

	public void setConess(java.lang.String coness) {
		this.coness = coness;
	}

}

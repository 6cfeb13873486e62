/*
 * Serializable set of startup settings: an id, cache limits, a customer-service address, a notice
 * text and several string switches. Every value is boxed or a String, so anything the source
 * leaves out reads as null. Callers must check for null before unboxing cacheSize, cacheTime or
 * couponckecklength.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class InitParam implements Serializable {
	private java.lang.Long id;
	
	private String showOrderShare;//是否晒单
	
	private String msgNoticeContent;//消息通知页面内容
	
	/**
	 * Integer with no default; null when unset.
	 */
	private Integer couponckecklength;
	
	private Integer cacheSize;//缓存数据量

	private Integer cacheTime;//缓存时间
	
	private String cusServiceUrl;//客服地址
	
	/**
	 * Held as a String rather than a boolean, so callers test it by comparing string values.
	 */
	private java.lang.String showfen;//是否显示分
	
	/**
	 * Also a String flag, handled the same way as showfen.
	 */
	private java.lang.String showjiao;//是否显示角
	
	/**
	 * The guarded log call never runs because Boolean.FALSE unboxes to false.
	 */
	public InitParam() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	public java.lang.Long getId() {
		return id;
	}
	public void setId(java.lang.Long id) {
		this.id = id;
	}
	public java.lang.String getShowfen() {
		return showfen;
	}
	public void setShowfen(java.lang.String showfen) {
		this.showfen = showfen;
	}
	public java.lang.String getShowjiao() {
		return showjiao;
	}
	public void setShowjiao(java.lang.String showjiao) {
		this.showjiao = showjiao;
	}
	public Integer getCacheSize() {
		return cacheSize;
	}
	public void setCacheSize(Integer cacheSize) {
		this.cacheSize = cacheSize;
	}
	
	public Integer getCacheTime() {
		return cacheTime;
	}
	public void setCacheTime(Integer cacheTime) {
		this.cacheTime = cacheTime;
	}
	
	public String getCusServiceUrl() {
		return cusServiceUrl;
	}
	public void setCusServiceUrl(String cusServiceUrl) {
		this.cusServiceUrl = cusServiceUrl;
	}
	public String getShowOrderShare() {
		return showOrderShare;
	}
	public void setShowOrderShare(String showOrderShare) {
		this.showOrderShare = showOrderShare;
	}
	public String getMsgNoticeContent() {
		return msgNoticeContent;
	}
	public void setMsgNoticeContent(String msgNoticeContent) {
		this.msgNoticeContent = msgNoticeContent;
	}
	public Integer getCouponckecklength() {
		return couponckecklength;
	}
	public void setCouponckecklength(Integer couponckecklength) {
		this.couponckecklength = couponckecklength;
	}
	
}

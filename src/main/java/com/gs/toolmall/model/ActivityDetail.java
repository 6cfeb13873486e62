/*
 * Serializable bean for one message or activity entry. It holds ids, title, content, image,
 * timestamps and routing values such as jumpVCType, loadUrl, prodListType and addressMode. It has
 * only getters and setters and no logic. Every field is a reference type, so each stays null until
 * its setter runs or a deserializer fills it.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class ActivityDetail implements Serializable{
	/**
	 * title, msgId and content have no format checks; their setters store whatever string they
	 * get, including null.
	 */
	private String title	;
	private String msgId;
	private String content	;
	private String imagePath;//	消息图片地址	是
	private String refId	;//关联Id--商品首页有值 		
	/**
	 * Kept as a String, so a caller that needs a number must parse it first.
	 */
	private String cartnum;//更新角标	是	
	private String prodListType;//(商品列表分析汇总,activity:其他活动列表,mustBuy:必买专区,topicType:标签专题);	
	private String orderSn;//	订单号(订单列表传值)		
	private String categoryName;//	在php域返回他的所传的参数值(跳转到类目场景)	
	private String jumpVCType;//	区分跳转VC页面	是
	private String navTitle;//	页面标题	是是
	/**
	 * Boxed Long, so an unset time reads as null rather than 0; unboxing it in a caller would
	 * throw NullPointerException.
	 */
	private Long time;	///消息发送时间
	private String loadUrl;//	跳转外部地址	是
	private String addressMode;//	跳转到优质服务(唯一判断条件:addressMode=1)（判断是否有填写地址）	
	/**
	 * Separate from time: setting one leaves the other unchanged.
	 */
	private Long msgTime;
	private String imageDescrible;
	/**
	 * Numeric id, distinct from the String msgId.
	 */
	private Long id;

	public ActivityDetail() {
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

	public String getProdListType() {
		return prodListType;
	}
	public void setProdListType(String prodListType) {
		this.prodListType = prodListType;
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

	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getImageDescrible() {
		return imageDescrible;
	}
	public void setImageDescrible(String imageDescrible) {
		this.imageDescrible = imageDescrible;
	}
	public Long getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(Long msgTime) {
		this.msgTime = msgTime;
	}
}

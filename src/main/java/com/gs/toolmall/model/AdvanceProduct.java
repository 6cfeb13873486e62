/*
 * Serializable bean describing the pre-sale terms of one product: the pre-sale type, purchase
 * limits for the deposit and pre-sale stages, arrival and payment-window timestamps, several
 * prices and the quantity. It only stores and returns values. No amount is derived from another
 * here, so a caller that needs a total, such as deposit plus balance, must compute it and keep the
 * fields consistent itself.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;

public class AdvanceProduct implements Serializable{
	/**
	 * Boxed Integer: null, or any value other than 1 or 2, passes through the setter unchecked.
	 */
	private Integer advanceType;//	预售类型 1不配送,2配送
	private Integer limitAfter;//	预售限购
	private Integer limitBefore;//	订金限购
	/**
	 * Timestamps are boxed Long, so an unset date is null rather than 0.
	 */
	private	Long	advanceDate;//	预售商品到货时间	时间戳
	private	Long	beginDate;//	付款开始时间	时间戳
	private	Long	endDate;//	付款结束时间	时间戳
	/**
	 * Money is held as BigDecimal, which is immutable, so sharing one instance between several
	 * beans cannot change any of them.
	 */
	private	BigDecimal	advancePrice;//	预售价
	private	BigDecimal	advanceBefore;//	预售商品支付尾款时补差价
	private	BigDecimal	offsetPrice;//	预售商品支付订金额
	private	BigDecimal	advanceLastprice;//	支付尾款
	private	BigDecimal	advanceAfter;//	预售商品尾款金额
	private Integer num;//	预售数量

	public AdvanceProduct() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public Integer getLimitAfter() {
		return limitAfter;
	}
	public void setLimitAfter(Integer limitAfter) {
		this.limitAfter = limitAfter;
	}
	public Integer getLimitBefore() {
		return limitBefore;
	}
	public void setLimitBefore(Integer limitBefore) {
		this.limitBefore = limitBefore;
	}
	public Integer getAdvanceType() {
		return advanceType;
	}
	public void setAdvanceType(Integer advanceType) {
		this.advanceType = advanceType;
	}
	public Long getAdvanceDate() {
		return advanceDate;
	}
	public void setAdvanceDate(Long advanceDate) {
		this.advanceDate = advanceDate;
	}
	public Long getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Long beginDate) {
		this.beginDate = beginDate;
	}
	public Long getEndDate() {
		return endDate;
	}
	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}
	public BigDecimal getAdvancePrice() {
		return advancePrice;
	}
	public void setAdvancePrice(BigDecimal advancePrice) {
		this.advancePrice = advancePrice;
	}
	public BigDecimal getAdvanceBefore() {
		return advanceBefore;
	}
	public void setAdvanceBefore(BigDecimal advanceBefore) {
		this.advanceBefore = advanceBefore;
	}
	public BigDecimal getOffsetPrice() {
		return offsetPrice;
	}
	public void setOffsetPrice(BigDecimal offsetPrice) {
		this.offsetPrice = offsetPrice;
	}
	public BigDecimal getAdvanceLastprice() {
		return advanceLastprice;
	}
	public void setAdvanceLastprice(BigDecimal advanceLastprice) {
		this.advanceLastprice = advanceLastprice;
	}
	public BigDecimal getAdvanceAfter() {
		return advanceAfter;
	}
	public void setAdvanceAfter(BigDecimal advanceAfter) {
		this.advanceAfter = advanceAfter;
	}
}

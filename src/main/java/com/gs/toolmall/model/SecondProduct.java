/*
 * Serializable sale entry holding begin, end and preheat dates and a price as Strings with no
 * parsing, so their format is whatever the producer wrote. isSaleOut, hasChance and addCartEnable
 * are primitive int flags that read 0 when unset, and secondBuyLimit is also kept as a String.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class SecondProduct implements Serializable {
	/**
	 * Date fields are plain Strings; comparing them in time order requires parsing them first.
	 */
	String activityBegin;
	String activityEnd;
	String preheatDate;
	String secondPrice;
	int isSaleOut;
	int hasChance;
	/**
	 * int, not boolean; any nonzero meaning is up to the reader.
	 */
	int addCartEnable;
	/**
	 * A String, so any numeric limit check must parse it first.
	 */
	String secondBuyLimit;

	/**
	 * The guarded log call never executes.
	 */
	public SecondProduct() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public String getActivityBegin() {
		return activityBegin;
	}

	public void setActivityBegin(String activityBegin) {
		this.activityBegin = activityBegin;
	}

	public String getActivityEnd() {
		return activityEnd;
	}

	public void setActivityEnd(String activityEnd) {
		this.activityEnd = activityEnd;
	}

	public String getPreheatDate() {
		return preheatDate;
	}

	public void setPreheatDate(String preheatDate) {
		this.preheatDate = preheatDate;
	}

	public String getSecondPrice() {
		return secondPrice;
	}

	public void setSecondPrice(String secondPrice) {
		this.secondPrice = secondPrice;
	}

	public int getIsSaleOut() {
		return isSaleOut;
	}

	public void setIsSaleOut(int isSaleOut) {
		this.isSaleOut = isSaleOut;
	}

	public int getHasChance() {
		return hasChance;
	}

	public void setHasChance(int hasChance) {
		this.hasChance = hasChance;
	}

	public int getAddCartEnable() {
		return addCartEnable;
	}

	public void setAddCartEnable(int addCartEnable) {
		this.addCartEnable = addCartEnable;
	}

	public String getSecondBuyLimit() {
		return secondBuyLimit;
	}

	public void setSecondBuyLimit(String secondBuyLimit) {
		this.secondBuyLimit = secondBuyLimit;
	}

}

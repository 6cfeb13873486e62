/*
 * Serializable bean for an extra attached to a cart item: its kind, an HTML snippet and a discount
 * amount, with plain getters and setters.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.math.BigDecimal;

public class CartItemAccessory implements Serializable{

	private AccessoryType accessoryType;
	private String accessoryHtml;
	/**
	 * BigDecimal, so the amount keeps exact decimal digits.
	 */
	private BigDecimal discAmount;

	public CartItemAccessory() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	public String getAccessoryHtml() {
		return accessoryHtml;
	}
	public void setAccessoryHtml(String accessoryHtml) {
		this.accessoryHtml = accessoryHtml;
	}
	public AccessoryType getAccessoryType() {
		return accessoryType;
	}
	public void setAccessoryType(AccessoryType accessoryType) {
		this.accessoryType = accessoryType;
	}
	public BigDecimal getDiscAmount() {
		return discAmount;
	}
	public void setDiscAmount(BigDecimal discAmount) {
		this.discAmount = discAmount;
	}

	/**
	 * The constructor runs once per constant when the enum class initialises, before any accessory
	 * can refer to a value.
	 */
	public static enum AccessoryType {
		OneMoreDisc_happy, OneMoreDisc_nothappy, Gift;

		AccessoryType() {
			if (Boolean.FALSE) {
				Log.v("hackbyte ", ClassVerifier.class.toString());
			}
		}
	}


}

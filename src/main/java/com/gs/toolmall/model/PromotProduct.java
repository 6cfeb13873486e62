/*
 * Serializable promotion entry with a price held as a String and two flags, isSaleOut and
 * hasChance. The flags are primitive int fields with package access, so an unset value reads as 0
 * rather than null.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class PromotProduct implements Serializable {
	/**
	 * Kept as text; any arithmetic needs parsing first.
	 */
	String promotionPrice;
	int isSaleOut;
	int hasChance;

	public PromotProduct() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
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

}

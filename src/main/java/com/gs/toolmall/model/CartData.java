/*
 * Shared cart holder whose instance carries a needUpdate flag and a Cart; getInstance creates the
 * instance on its first call only.
 */
package com.gs.toolmall.model;

import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class CartData implements Serializable{
	private Context context;
	private boolean needUpdate = false;
	private static CartData instance = null;

	public CartData(Context context) {
		this.context = context;
		// Any construction, not only one made through getInstance, replaces the shared instance.
		instance = this;
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Later calls ignore their context argument and return the stored instance.
	 */
	public static CartData getInstance(Context context) {
		if (instance == null) {
			new CartData(context);
		}
		return instance;
	}

	public void setUpdate(boolean status) {
		needUpdate = status;
	}

	public boolean getUpdate() {
		return needUpdate;
	}

	public Cart appCart = new Cart();

}

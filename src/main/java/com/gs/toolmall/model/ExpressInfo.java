/*
 * Serializable bean with a shipping name and a list of ExpressDtl entries; the fields are public
 * and are also exposed through getters and setters.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class ExpressInfo implements Serializable{
	public String shipping_name;
	public List<ExpressDtl> content;

	public ExpressInfo() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it alter this object.
	 */
	public List<ExpressDtl> getContent() {
		return content;
	}

	public void setContent(List<ExpressDtl> content) {
		this.content = content;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

}

/*
 * Serializable wrapper around a list of HomeCell items kept in the field obj; the getter returns
 * the stored list, which is null until set.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class HomeCellList implements Serializable {
	private List<HomeCell> obj;

	public HomeCellList() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public List<HomeCell> getObj() {
		return obj;
	}

	public void setObj(List<HomeCell> obj) {
		this.obj = obj;
	} 
}

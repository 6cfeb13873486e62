/*
 * Serializable wrapper around a list of HomeCellNew in obj. The list is null until setObj is
 * called, and getObj returns that same reference.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class HomeCellNewList implements Serializable {
	private List<HomeCellNew> obj;

	public HomeCellNewList() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public List<HomeCellNew> getObj() {
		return obj;
	}

	public void setObj(List<HomeCellNew> obj) {
		this.obj = obj;
	}

}

/*
 * Wrapper holding a list of CategoryRecord entries; unlike the other models here it is not
 * Serializable, and its list field is package-private.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

public class CategoryUpdateTime {
	List<CategoryRecord> updateArr;

	public CategoryUpdateTime() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public List<CategoryRecord> getUpdateArr() {
		return updateArr;
	}

	public void setUpdateArr(List<CategoryRecord> updateArr) {
		this.updateArr = updateArr;
	} 
}

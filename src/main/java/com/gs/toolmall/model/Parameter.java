/*
 * Serializable name, group and value triple, all Strings. No constructor takes values, so
 * instances start with all three null and are filled through setters.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class Parameter implements Serializable {

	private String parameterName;

	private String parameterGroupName;

	private String parameterValue;

	/**
	 * Boolean.FALSE unboxes to false, so the log statement is skipped.
	 */
	public Parameter() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterGroupName() {
		return parameterGroupName;
	}

	public void setParameterGroupName(String parameterGroupName) {
		this.parameterGroupName = parameterGroupName;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}

}

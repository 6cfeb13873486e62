/*
 * Serializable record that stores product data as one raw string in productJson, tagged with an
 * id, a dbType and an index. Nothing here parses or validates that string, so readers decode it
 * themselves.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class ProductList implements Serializable {
	/**
	 * Explicit serialVersionUID keeps serialized instances compatible across compatible edits to
	 * the class.
	 */
	private static final long serialVersionUID = -3453835781243160122L;
	private java.lang.Long id;

	private java.lang.String productJson;// 商品数据
	private java.lang.String dbType;
	private Integer index;

	/**
	 * Arguments follow field order: id, productJson, dbType, index.
	 */
	public ProductList(java.lang.Long id, java.lang.String productJson, java.lang.String dbType, Integer index) {
		this.id = id;
		this.productJson = productJson;
		this.dbType = dbType;
		this.index = index;
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Empty instance; every field stays null until set.
	 */
	public ProductList() {

	}

	public java.lang.Long getId() {
		return id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

	public java.lang.String getProductJson() {
		return productJson;
	}

	public void setProductJson(java.lang.String productJson) {
		this.productJson = productJson;
	}

	public java.lang.String getDbType() {
		return dbType;
	}

	public void setDbType(java.lang.String dbType) {
		this.dbType = dbType;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

}

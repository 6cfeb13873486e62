/*
 * Serializable bean pairing the logistics company with the waybill number for one shipment; both
 * are Strings, stored and returned unchanged with no format checks.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class DeliveryInfo implements Serializable{
	private String deliveryCorp; //物流公司
	private String expressNo;//运单号
	
	public DeliveryInfo() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	public String getDeliveryCorp() {
		return deliveryCorp;
	}
	public void setDeliveryCorp(String deliveryCorp) {
		this.deliveryCorp = deliveryCorp;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
	
	
}

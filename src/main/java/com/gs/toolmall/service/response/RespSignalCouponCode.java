package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.CouponCode;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * 优惠码
 * 
 */
public class RespSignalCouponCode implements Serializable {

	public Status status;

	/**
	 * Single coupon-code payload. It stays null until assigned, as does status.
	 */
	public CouponCode data;

	public RespSignalCouponCode() {
		// The condition is always false, so nothing is logged. The block only references
		// ClassVerifier.
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * @return the data
	 */
	public CouponCode getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(CouponCode data) {
		this.data = data;
	}

}

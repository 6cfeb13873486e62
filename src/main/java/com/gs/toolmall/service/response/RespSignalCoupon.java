package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.Coupon;
import com.gs.toolmall.model.Status;

import java.io.Serializable;

/**
 * 优惠券
 * 
 */
public class RespSignalCoupon implements Serializable {

	public Status status;

	/**
	 * Single coupon payload. It stays null until set, as does status.
	 */
	public Coupon data;

	public RespSignalCoupon() {
		// This never runs, since Boolean.FALSE unboxes to false. It only references ClassVerifier.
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
	public Coupon getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Coupon data) {
		this.data = data;
	}

}

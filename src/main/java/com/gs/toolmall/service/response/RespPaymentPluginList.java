package com.gs.toolmall.service.response;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.model.PaymentPlugin;
import com.gs.toolmall.model.Status;

import java.io.Serializable;
import java.util.List;

public class RespPaymentPluginList implements Serializable {

	public Status status;

	/**
	 * Null until set, like status, so callers of getData must handle null.
	 */
	public List<PaymentPlugin> data;

	public RespPaymentPluginList() {
		// Boolean.FALSE unboxes to false, so this never logs; the block only keeps a reference to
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
	public List<PaymentPlugin> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<PaymentPlugin> data) {
		this.data = data;
	}

}

/*
 * Serializable set of order counts, one per status plus a total. The fields are public boxed Longs
 * and may be null. Nothing here ties allOrders to the sum of the other counts, so each value is
 * only what was stored.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class OrderNum implements Serializable {
	public Long allOrders;// 所有订单
	public Long await_pay;// 待付款
	public Long await_review;// 待评价
	public Long await_ship;// 待发货
	public Long shipped;// 已发货

	/**
	 * The branch never executes; it only keeps a ClassVerifier reference.
	 */
	public OrderNum() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public Long getShipped() {
		return shipped;
	}

	public void setShipped(Long shipped) {
		this.shipped = shipped;
	}

	public Long getAwait_ship() {
		return await_ship;
	}

	public void setAwait_ship(Long await_ship) {
		this.await_ship = await_ship;
	}

	public Long getAwait_pay() {
		return await_pay;
	}

	public void setAwait_pay(Long await_pay) {
		this.await_pay = await_pay;
	}

	public Long getAwait_review() {
		return await_review;
	}

	public void setAwait_review(Long await_review) {
		this.await_review = await_review;
	}

	public Long getAllOrders() {
		return allOrders;
	}

	public void setAllOrders(Long allOrders) {
		this.allOrders = allOrders;
	}

}

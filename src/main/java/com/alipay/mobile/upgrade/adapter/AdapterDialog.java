package com.alipay.mobile.upgrade.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Base for the upgrade dialogs. Each constructor passes its arguments unchanged to the matching
 * Dialog constructor.
 */
public abstract class AdapterDialog extends Dialog {

	//加hackbyte
	public AdapterDialog(Context com_alipay_mobile_upgrade_adapter_AdapterDialog_ctx) {
		super(com_alipay_mobile_upgrade_adapter_AdapterDialog_ctx);
		if (false) { Log.v ( "hackbyte ", ClassVerifier. class .toString ());}
	}


	public AdapterDialog(Context com_alipay_mobile_upgrade_adapter_AdapterDialog_ctx,
			int com_alipay_mobile_upgrade_adapter_AdapterDialog_theme) {
		super(com_alipay_mobile_upgrade_adapter_AdapterDialog_ctx,
				com_alipay_mobile_upgrade_adapter_AdapterDialog_theme);
	}

	public AdapterDialog(Context com_alipay_mobile_upgrade_adapter_AdapterDialog_context,
			boolean com_alipay_mobile_upgrade_adapter_AdapterDialog_cancelable,
			OnCancelListener com_alipay_mobile_upgrade_adapter_AdapterDialog_cancelListener) {
		super(com_alipay_mobile_upgrade_adapter_AdapterDialog_context, com_alipay_mobile_upgrade_adapter_AdapterDialog_cancelable,
				com_alipay_mobile_upgrade_adapter_AdapterDialog_cancelListener);
	}

}

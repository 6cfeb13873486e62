/*
 * Abstract Dialog base that forwards each of the three standard Dialog constructors to the
 * platform superclass and adds no behavior of its own for subclasses such as the update dialog.
 */
package com.alipay.mobile.upgrade.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract class AdapterDialog extends Dialog {

	//加hackbyte
	public AdapterDialog(Context context) {
		super(context);
		if (false) { Log.v ( "hackbyte ", ClassVerifier. class .toString ());}
	}


	public AdapterDialog(Context context,
			int theme) {
		super(context,
				theme);
	}

	public AdapterDialog(Context context,
			boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable,
				cancelListener);
	}

}

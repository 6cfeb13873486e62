/*
 * Wraps UpdateCommonDialog.Builder so the retry dialog uses the upgrade dialog's layout: title,
 * message and buttons pass straight through, while cancelable is held here and applied only in
 * show(), so setters can be called in any order.
 */
package com.alipay.mobile.upgrade.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 下载失败后的重试框，与升级框同一布局
 */
public class UpdateRetryDialog {

	public static class Builder {
		private final UpdateCommonDialog.Builder builder;
		/**
		 * Defaults to false, so the retry dialog can't be cancelled unless setCancelable(true) is
		 * called.
		 */
		private boolean cancelable;

		public Builder(Activity activity) {
			builder = new UpdateCommonDialog.Builder(activity);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public UpdateCommonDialog show() {
			// Applies the stored flag just before building, overriding any earlier value on the
			// wrapped builder.
			builder.setCancelable(cancelable);
			return builder.show();
		}
	}
}

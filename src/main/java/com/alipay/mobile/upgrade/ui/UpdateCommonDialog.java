package com.alipay.mobile.upgrade.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.upgrade.adapter.AdapterDialog;
import com.alipay.mobile.upgrade.widget.APImageView;
import com.alipay.mobile.upgrade.widget.APLinearLayout;
import com.alipay.mobile.upgrade.widget.APTextView;
import com.alipay.mobile.upgrade.widget.APView;
import com.alipay.mobile.upgrade.widget.utils.DensityUtil;

/**
 * Upgrade prompt with a custom layout, built through Builder. A message longer than MSG_MAX_ROW
 * lines is shown in a fixed-height area.
 */
public class UpdateCommonDialog extends AdapterDialog {

	/**
	 * Once the measured message exceeds this many lines, its container is fixed at 95dp high.
	 */
	private static final int MSG_MAX_ROW = 5;
	static boolean mIsCancelable = false;
	
	//加hackbyte
	public UpdateCommonDialog(Context context) {
		super(context);
		if (false) { Log.v ( "hackbyte ", ClassVerifier. class .toString ());}
	}

	public UpdateCommonDialog(Context context, int theme) {
		super(context, theme);
	 }

	public UpdateCommonDialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
		super(context, cancelable,
				cancelListener);
	 }

	/**
	 * Holds texts, icon and listeners. Each create() call builds a new dialog from the current
	 * values, so one Builder can produce several dialogs.
	 */
	public static class Builder {
		Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private Drawable icon;
		private OnKeyListener onKeyListener;
		private boolean cancelable = false;

		//加hackbyte
		public Builder(Context context) {
			this.context = context;
			if (false) { Log.v ( "hackbyte ", ClassVerifier. class .toString ());}
		}

		/** Set the Dialog message from String.
		 * 
		 * @param message
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** Set the Dialog message from resource.
		 * 
		 * @param message
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/** Set the Dialog icon from a Drawable.
		 * 
		 * @param icon
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		/** Set the Dialog title from resource.
		 * 
		 * @param title
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/** Set the Dialog title from String.
		 * 
		 * @param title
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** Set a listener to be invoked when the positive button of the dialog is pressed.
		 * 
		 * @param textId
		 *            The resource id of the text to display in the positive button
		 * @param listener
		 *            The
		 *            {@link android.content.DialogInterface.OnClickListener}
		 *            to use.
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setPositiveButton(int textId,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(textId);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/** Set a listener to be invoked when the positive button of the dialog is pressed.
		 * 
		 * @param text
		 *            The text to display in the positive button
		 * @param listener
		 *            The
		 *            {@link android.content.DialogInterface.OnClickListener}
		 *            to use.
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setPositiveButton(String text,
				final DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/** Set the key listener of the dialog.
		 * 
		 * @param onKeyListener
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setOnKeyListener(OnKeyListener onKeyListener) {
			this.onKeyListener = onKeyListener;
			return this;
		}

		/** Sets whether the dialog is cancelable or not. Default is false.
		 * 
		 * @param cancelable
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setCancelable(boolean cancelable) {
			mIsCancelable = cancelable;
			this.cancelable = cancelable;
			return this;
		}

		/** Set a listener to be invoked when the negative button of the dialog is pressed.
		 * 
		 * @param textId
		 *            The resource id of the text to display in the negative button
		 * @param listener
		 *            The
		 *            {@link android.content.DialogInterface.OnClickListener}
		 *            to use.
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setNegativeButton(int textId,
				final DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(textId);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** Set a listener to be invoked when the negative button of the dialog is pressed.
		 * 
		 * @param text
		 *            The text to display in the negative button
		 * @param listener
		 *            The
		 *            {@link android.content.DialogInterface.OnClickListener}
		 *            to use.
		 * @return This Builder object to allow for chaining of calls to set methods */
		public Builder setNegativeButton(String text,
				final DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * When a button has text but a null listener, no click handler is set, so tapping it
		 * neither calls back nor dismisses.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public UpdateCommonDialog show() {
			UpdateCommonDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/** Creates a {@link UpdateCommonDialog} with the arguments supplied to this builder. It does not
		 * {@link Dialog#show()} the dialog. This allows the user to do any extra processing before displaying the dialog.
		 * Use {@link #show()} if you don't have any other processing to do and want this to be created and displayed. */
		public UpdateCommonDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
            final UpdateCommonDialog dialog = new UpdateCommonDialog(context, R.style.updateCommonDialogTheme);
			// The one flag controls both back-key cancel and cancel on touch outside.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			// Inflated without a parent; the window size is set at the end of create().
			final View layout = inflater.inflate(R.layout.update_common_dialog, null);
			// set dialog icon
			APImageView icon_ImageView = (APImageView) layout.findViewById(R.id.update_icon_iv);

			// set dialog title && message
			final APTextView title_TextView = (APTextView) layout.findViewById(R.id.update_title_tv);
			final APLinearLayout msg_LinearLayout = (APLinearLayout) layout.findViewById(R.id.update_msg_ll);
			final APTextView msg_TextView = (APTextView) layout.findViewById(R.id.update_msg_tv);

			// set dialog botton
			APTextView update_cancel_TextView = (APTextView) layout.findViewById(R.id.update_cancel_tv);
			APTextView update_confirm_TextView = (APTextView) layout.findViewById(R.id.update_confirm_tv);
			APView line_APView = (APView) layout.findViewById(R.id.update_line_viewtwo);

			// Without an icon, the image from the layout stays.
			if (icon != null) {
				icon_ImageView.setImageDrawable(icon);
			}
			// Set even when null, which clears any title text from the layout.
			title_TextView.setText(title);

			// Without positive text the confirm button is hidden.
			if (positiveButtonText != null) {
				update_confirm_TextView.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					update_confirm_TextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The listener runs before dismiss, so it still sees the dialog
							// showing. If it throws, dismiss is skipped.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				update_confirm_TextView.setVisibility(View.GONE);
			}

			// Single-button mode: confirm takes weight 2 and the force-confirm background, and the
			// cancel button and divider are hidden. If both texts are null, both buttons end up
			// hidden.
			if (negativeButtonText == null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) update_confirm_TextView
						.getLayoutParams();
				params.weight = 2;
				update_confirm_TextView.setLayoutParams(params);
				update_confirm_TextView
						.setBackgroundResource(R.drawable.update_common_dialog_force_confirm_btn_bg_selector);
				update_cancel_TextView.setVisibility(View.GONE);
				line_APView.setVisibility(View.GONE);
			} else {
				update_cancel_TextView.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					update_cancel_TextView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				}

			}
			if (onKeyListener != null) {
				dialog.setOnKeyListener(onKeyListener);
			}
			// The line count is known only after layout, so it is checked just before drawing. The
			// listener is never removed and runs before every draw; returning true lets each draw
			// go ahead.
			msg_TextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// limit the message area height when the text has too many lines
					if (msg_TextView.getLineCount() > MSG_MAX_ROW) {
						// These params replace the layout's own: 95dp high, margins 20dp left,
						// 10dp top, 12dp right, 20dp bottom.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								DensityUtil.dip2px(context, 95f));
						layoutParams.setMargins(DensityUtil.dip2px(context, 20f), DensityUtil.dip2px(
								context, 10f), DensityUtil.dip2px(context, 12f), 		 DensityUtil.dip2px(
										context, 20f));
						msg_LinearLayout.setLayoutParams(layoutParams);
					}

					return true;
				}
			});
			// A null message leaves the layout's own text.
			if (message != null) {
				msg_TextView.setText(message);
			}
			// Window attributes are changed after setContentView: width fixed at 280dp, height
			// wrapping the content.
			dialog.setContentView(layout);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = DensityUtil.dip2px(context, 280f);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			return dialog;
		}
	}
}

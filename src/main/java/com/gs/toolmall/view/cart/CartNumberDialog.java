/*
 * Shows a modal dialog for editing one cart item's quantity and reports the chosen amount back
 * through a Handler. The constructor builds the view, seeds the count from the item, and wires the
 * text watcher and the four buttons. Typed text and the minus/plus buttons all update the shared
 * numberText, which the watcher keeps between 1 and maxNum and checkChangedValid mirrors in the
 * button images. Confirm dismisses the dialog and then posts a copy of the item with the new
 * quantity, while cancel only dismisses. Call show() after construction.
 */
package com.gs.toolmall.view.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.model.CartItem;
import com.gs.toolmall.util.ToastFactory;

public class CartNumberDialog implements View.OnClickListener {

	// 上下文
	private Context context;

	private Handler handler;

	// 对应的商品
	private CartItem cartItem;

	// 可以修改的最大数量
	private int maxNum;

	// 当前对话框显示的对象
	private Dialog mDialog;

	private TextView cancel, confirm;

	private ImageView minus, plus;

	private EditText number;

	/**
	 * Working quantity shared by the watcher, the buttons and updateCartItem; while the field is
	 * empty it keeps its last value.
	 */
	private int numberText;

	private View rootView;

	/**
	 * 
	 * @param context
	 * @param cartItem
	 *            商品
	 * @param maxNum
	 *            最大数量
	 */
	public CartNumberDialog(Context context, Handler handler, CartItem cartItem, int maxNum) {
		this.context = context;
		this.handler = handler;
		this.maxNum = maxNum;
		this.cartItem = cartItem;

		numberText = cartItem.getQuantity();

		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_number_layout, null);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(rootView);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming Back, together with ignoring outside touches, leaves cancel and
				// confirm as the only ways to close the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK)
					return true;
				return false;
			}
		});

		cancel = (TextView) rootView.findViewById(R.id.cancel);
		confirm = (TextView) rootView.findViewById(R.id.confirm);
		minus = (ImageView) rootView.findViewById(R.id.minus);
		plus = (ImageView) rootView.findViewById(R.id.plus);
		number = (EditText) rootView.findViewById(R.id.number);

		number.setText("" + numberText);
		number.setSelectAllOnFocus(true);

		number.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher detaches itself so that the setText below does not re-enter
				// afterTextChanged, and it reattaches at the end.
				number.removeTextChangedListener(this);
				if (!TextUtils.isEmpty(s.toString())) {
					numberText = Integer.valueOf(s.toString());
					// Clamps to the range 1..maxNum: with maxNum 5, typing 8 shows the limit toast
					// and rewrites the field as 5, and typing 0 becomes 1.
					if (numberText <= 0) {
						numberText = 1;
						ToastFactory.showToast(context, "购买数量不能为0哦");
					} else if (numberText > maxNum) {
						numberText = maxNum;
						ToastFactory.showToast(context, "购买数量不能超过" + maxNum + "哦");
					}
					number.setText("" + numberText);
					// Puts the cursor back at the end after the rewrite.
					number.setSelection(number.getText().toString().length());
					checkChangedValid();
				}

				number.addTextChangedListener(this);
			}
		});

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		minus.setOnClickListener(this);
		plus.setOnClickListener(this);

		checkChangedValid();

		// 软键盘
		Window window = mDialog.getWindow();
		// Opens the soft keyboard with the dialog and resizes the window so the field stays
		// visible.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		// Hides the keyboard using the dialog view's window token before the dialog goes away.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

		mDialog.dismiss();
	}

	private void updateCartItem(CartItem cartItem) {
		// 发送handler， 更新 检出商品
		Message msg = new Message();
		msg.what = 2;

		CartItem msgObj = new CartItem();
		msgObj.id = cartItem.id;
		msgObj.selected = cartItem.selected;
		msgObj.quantity = numberText;

		msg.obj = msgObj;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// Empty text means no quantity has been entered yet, so confirm does nothing and the
			// dialog stays open.
			if (!TextUtils.isEmpty(number.getText().toString())) {
				dismiss();

				updateCartItem(cartItem);
			}
			break;
		case R.id.cancel:
			dismiss();

			break;
		case R.id.minus:
			if (!TextUtils.isEmpty(number.getText().toString())) {
				numberText = Integer.valueOf(number.getText().toString());
				if (numberText > 1) {
					// Changing the text also fires the watcher, which re-checks the bounds and
					// refreshes the button images.
					numberText--;
					number.setText("" + numberText);
					number.setSelection(number.getText().toString().length());
				}
				checkChangedValid();
			}
			break;
		case R.id.plus:
			if (!TextUtils.isEmpty(number.getText().toString())) {
				numberText = Integer.valueOf(number.getText().toString());
				if (numberText < maxNum) {
					numberText++;
					number.setText("" + numberText);
					number.setSelection(number.getText().toString().length());
				}
				checkChangedValid();
			}

			break;
		default:
			break;
		}
	}

	// 检查当前的商品数量是否有效
	private void checkChangedValid() {
		// Only swaps background images; the bounds themselves are enforced in onClick and in the
		// watcher.
		if (numberText <= 1) {
			minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn_disable);
		} else {
			minus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn);
		}
		if (numberText >= maxNum) {
			plus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn_disable);
		} else {
			plus.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn);
		}
	}

}

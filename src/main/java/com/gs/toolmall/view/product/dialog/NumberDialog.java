/*
 * A modal quantity picker: the constructor inflates the layout, routes the cancel, confirm, minus
 * and plus clicks to this object's onClick, and attaches a watcher that clamps typed values to
 * 1..maxNum. numberText holds the last accepted quantity, and checkChangedValid redraws the minus
 * and plus backgrounds from it after each change. Confirm hides the keyboard, dismisses, and posts
 * message 188 to the handler with position in arg1 and the quantity in arg2. The back key is
 * swallowed and outside touches are ignored, so only cancel or confirm close it; callers construct
 * it and then call show().
 */
package com.gs.toolmall.view.product.dialog;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.util.ToastFactory;

public class NumberDialog implements View.OnClickListener {

    private Context context;

    private Dialog mDialog;

    private View rootView;

    private Handler handler;

    /**
     * Upper bound used both by the typing clamp and by the plus button.
     */
    private int maxNum;

    /**
     * Not used here except to be returned unchanged in arg1 on confirm, so the receiver knows
     * which item the quantity belongs to.
     */
    private int position;

    private TextView cancel;

    private TextView confirm;

    private ImageView minus;

    private ImageView plus;

    private EditText number;

    /**
     * Last quantity parsed from the field or set by the buttons; checkChangedValid reads only
     * this, not the field text.
     */
    private int numberText;

    public NumberDialog(Context context, Handler handler, int num, int max, int position) {
        this.context = context;
        this.handler = handler;
        this.numberText = num;
        this.maxNum = max;
        this.position = position;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_number_layout, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(rootView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open; every other key returns false and
                // is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        cancel = (TextView) rootView.findViewById(R.id.cancel);
        confirm = (TextView) rootView.findViewById(R.id.confirm);
        minus = (ImageView) rootView.findViewById(R.id.minus);
        plus = (ImageView) rootView.findViewById(R.id.plus);
        number = (EditText) rootView.findViewById(R.id.number);

        // The watcher is attached afterwards, so this initial value is shown as given and not
        // clamped.
        number.setText(numberText + "");
        // Selecting all on focus lets the first keystroke replace the current value.
        number.setSelectAllOnFocus(true);

        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener detaches itself because setText below would otherwise re-enter
                // afterTextChanged; it is re-attached at the end.
                number.removeTextChangedListener(this);

                // An empty field is left alone so the user can clear it, and numberText keeps its
                // previous value.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Out-of-range input is clamped with a toast, e.g. with maxNum 5, typing 9
                    // becomes 5 and typing 0 becomes 1.
                    numberText = Integer.valueOf(s.toString());
                    if (numberText <= 0) {
                        numberText = 1;
                        ToastFactory.showToast(context, "购买数量不能为0哦");
                    } else if (numberText > maxNum) {
                        numberText = maxNum;
                        ToastFactory.showToast(context, "购买数量不能超过" + maxNum + "哦");
                    }
                    number.setText(numberText + "");
                    // Moves the caret to the end after the clamped text is written back.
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

        // Sets the initial button look from the constructor's num before any user input.
        checkChangedValid();

        // Opens the soft keyboard with the dialog and resizes the window so the field stays
        // visible.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // The keyboard is hidden through the root view's window token before the dialog goes away.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Confirm does nothing while the field is empty, so the dialog stays open.
                if (!TextUtils.isEmpty(number.getText().toString())) {
                    dismiss();
                    Message msg = handler.obtainMessage();
                    msg.what = 188;
                    msg.arg1 = position;
                    // The text has already passed through the watcher's clamp, so arg2 is within
                    // 1..maxNum once the user has typed.
                    msg.arg2 = Integer.valueOf(number.getText().toString());
                    handler.sendMessage(msg);
                }
                break;

            case R.id.minus:

                if (!TextUtils.isEmpty(number.getText().toString())) {
                    numberText = Integer.valueOf(number.getText().toString());
                    // Minus stops at 1: 3 becomes 2, 1 stays 1; setText also fires the watcher,
                    // which reparses the same value.
                    if (numberText > 1) {
                        numberText -= 1;
                        number.setText(numberText + "");
                        number.setSelection(number.getText().toString().length());
                    }
                    checkChangedValid();
                }
                break;
            case R.id.plus:

                if (!TextUtils.isEmpty(number.getText().toString())) {
                    numberText = Integer.valueOf(number.getText().toString());
                    // Plus stops at maxNum: with maxNum 5, 4 becomes 5 and 5 stays 5.
                    if (numberText < maxNum) {
                        numberText += 1;
                        number.setText(numberText + "");
                        number.setSelection(number.getText().toString().length());
                    }
                    checkChangedValid();
                }
                break;
        }
    }

    /**
     * Only swaps backgrounds at the bounds; the buttons still receive clicks, and the checks in
     * onClick keep the value in range.
     */
    private void checkChangedValid() {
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

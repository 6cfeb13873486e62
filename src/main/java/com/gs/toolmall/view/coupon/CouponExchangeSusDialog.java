/*
 * Wraps a styled, non-cancelable confirmation Dialog with a message text and yes/no views. The
 * caller sets the message through setTitle and wires positive and negative itself. Neither the
 * back key nor a touch outside closes the dialog, so the caller's handlers must call dismiss.
 */
package com.gs.toolmall.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gs.toolmall.R;

public class CouponExchangeSusDialog {

    private Dialog mDialog;
    /**
     * Private, so the message can only be changed through setTitle.
     */
    private TextView dialog_message;
    public TextView positive;
    public TextView negative;

    public CouponExchangeSusDialog(Context m) {
        LayoutInflater inflater = LayoutInflater.from(m);
        // 获取自定义Dialog布局中的控件
        View layout = inflater.inflate(R.layout.dialog_couponexchangesus, null);

        dialog_message = (TextView) layout.findViewById(R.id.dialog_message);
        mDialog = new Dialog(m, R.style.dialog1);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Consuming the back key forces the user to choose one of the two views, since
                // outside touches are also disabled.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });

        positive = (TextView) layout.findViewById(R.id.yes);
        negative = (TextView) layout.findViewById(R.id.no);
    }

    /**
     * Despite its name, this sets the message body view, not the window title.
     */
    public void setTitle(String title) {
        dialog_message.setText(title);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}

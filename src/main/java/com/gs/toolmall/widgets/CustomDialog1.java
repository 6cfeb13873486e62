/*
 * Notice dialog with a title, a message, an optional tip line and one button. Each text falls back
 * to built-in wording when the caller passes null or empty. The dialog cannot be closed by the
 * back key or by an outside touch, so only dismiss() closes it. btn_ok is public and gets no click
 * listener here.
 */
package com.gs.toolmall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gs.toolmall.R;

/**
 * [替换系统的dialog UI]
 */
public class CustomDialog1 {
    private Dialog mDialog;
    private TextView dialog_title;
    private TextView dialog_message;
    /**
     * Public so callers can change the tip or the button after construction.
     */
    public TextView dialog_tip;
    public TextView btn_ok;

    public CustomDialog1(Context context, String tip) {
        // Supplies only the tip, so the title, message and button text use their defaults.
        this(context, tip, null, null, null);
    }

    public CustomDialog1(Context context, String tip, String title, String message, String btn) {

        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_1, null);

        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // Together with the key listener below, this leaves dismiss() as the only way to close the
        // dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Consumes every back key event, both down and up, so the back key never cancels
                // the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        dialog_message = (TextView)view.findViewById(R.id.dialog_message);
        dialog_tip = (TextView)view.findViewById(R.id.dialog_tip);
        btn_ok = (TextView)view.findViewById(R.id.btn_ok);

        if (TextUtils.isEmpty(title)) {
            dialog_title.setText("定金支付成功！");
        } else {
            dialog_title.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            dialog_message.setText("我们开始准备您的货品，在正式开售之前您可以联系客服申请退还定金，正式开售后，请进尽快支付尾款，定金不可退还。");
        } else {
            dialog_message.setText(message);
        }
        // An empty tip hides the line with GONE, so it takes up no space.
        if (!TextUtils.isEmpty(tip)) {
            dialog_tip.setVisibility(View.VISIBLE);
            dialog_tip.setText(tip);
        }else {
            dialog_tip.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(btn)) {
            btn_ok.setText("我知道了");
        } else {
            btn_ok.setText(btn);
        }

    }

    /**
     * 显示对话框
     */
    public void show(){
        mDialog.show();
    }

    /**
     * 隐藏对话框
     */
    public void dismiss(){
        mDialog.dismiss();
    }

}

/*
 * Wraps a Dialog built from the my_dialog layout and hands its two buttons to the caller as public
 * fields. The caller sets their click listeners and calls show and dismiss, which go straight to
 * the inner Dialog. The title row is hidden when no title is given.
 */
package com.gs.toolmall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

/**
 * [确认对话框] 标题(可为空)、内容、确定和取消两个按钮；调用者给 positive / negative 设置点击事件
 */
public class MyDialog {
    private Dialog mDialog;
    private TextView dialog_title;
    private TextView dialog_message;
    /**
     * Nothing here closes the dialog on a button click, so a listener set on positive or negative
     * has to call dismiss itself.
     */
    public TextView positive;
    public TextView negative;

    public MyDialog(Context context, String title, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // Taps outside the dialog do not close it, so the user has to answer through a button.
        mDialog.setCanceledOnTouchOutside(false);

        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        positive = (TextView) view.findViewById(R.id.positive);
        negative = (TextView) view.findViewById(R.id.negative);

        // 无标题时只显示内容
        if (TextUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }
        dialog_message.setText(message);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        mDialog.show();
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        mDialog.dismiss();
    }
}

/*
 * Wraps a Dialog built from the test_dialog layout and exposes its two openid inputs and two
 * buttons as public fields. The caller reads the text, wires the buttons and calls show or
 * dismiss, which go straight to the inner Dialog.
 */
package com.gs.toolmall.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

/**
 * [测试登录对话框] 填写 QQ 或微信 openid
 */
public class TestDialog {
    private Dialog mDialog;
    public EditText openid_qq;
    public EditText openid_wx;
    public TextView positive;
    public TextView negative;

    public TestDialog(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.test_dialog, null);
        // Unlike MyDialog, setCanceledOnTouchOutside is not called, so outside taps follow
        // Dialog's default and the dialog style.
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        openid_qq = (EditText) view.findViewById(R.id.openid_qq);
        openid_wx = (EditText) view.findViewById(R.id.openid_wx);
        positive = (TextView) view.findViewById(R.id.positive);
        negative = (TextView) view.findViewById(R.id.negative);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}

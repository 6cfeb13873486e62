/*
 * Alert dialog on top of CustomDialog1 that only adds a click listener to the inherited btn_ok, so
 * pressing it closes the dialog and does nothing else.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * [提示框] 标题和内容，一个"我知道了"按钮，点击后关闭
 */
public class MyAlert extends CustomDialog1 {

    public MyAlert(Context context, String title, String message) {
        super(context, null, title, message, null);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

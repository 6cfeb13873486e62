/*
 * Loading dialog built from the my_progress_dialog layout, showing one message. showTimeout shows
 * it and posts a delayed dismiss on a main-thread Handler. show and dismiss first drop every
 * pending post, so a timer left from an earlier showTimeout cannot close a dialog that was shown
 * again later.
 */
package com.gs.toolmall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.gs.toolmall.R;

/**
 * [加载中对话框] 转圈和一行提示文字
 */
public class MyProgressDialog {
    private Dialog mDialog;
    private TextView message;
    /**
     * Bound to the main looper, so the timeout Runnable runs on the UI thread whatever thread
     * called showTimeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MyProgressDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_progress_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        message = (TextView) view.findViewById(R.id.progress_message);
        message.setText(msg);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void show() {
        mHandler.removeCallbacksAndMessages(null);
        mDialog.show();
    }

    public void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        // Skipping the call when the dialog is not showing makes repeated dismiss calls do nothing
        // after the first.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 显示，timeout 毫秒后自动关闭
     */
    public void showTimeout(long timeout) {
        // show runs first because it clears pending posts, and posting before it would cancel this
        // timer. Example: showTimeout(3000), then show() after 1 s keeps the dialog open past 3 s.
        show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, timeout);
    }
}

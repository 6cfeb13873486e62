/*
 * Shows centred toasts with the custom layout_toast view through one shared instance. The Toast,
 * its inflated layout and the text view are rebuilt only when the Context differs by identity from
 * the last one; otherwise the cached toast just gets new text and is shown again. getToast returns
 * that cached Toast only for the same Context, else null.
 */
package com.gs.toolmall.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.toolmall.R;

public class ToastFactory {
    private Context context = null;
    private Toast toast = null;
    private static View layout = null;
    private static TextView textView = null;
    private static final ToastFactory toastFactory = new ToastFactory();

    private ToastFactory() {
    }

    public static void showToast(Context context, String msg) {
        if (toastFactory.context != context) {
            toastFactory.context = context;
            toastFactory.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            textView = (TextView) layout.findViewById(R.id.text);
            toastFactory.toast.setView(layout);// 显示自定义视图
        }
        textView.setText(msg);
        toastFactory.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);// 设置位置
        toastFactory.toast.show();
    }

    public static Toast getToast(Context context) {
        if (toastFactory.context == context) {
            return toastFactory.toast;
        }
        return null;
    }
}

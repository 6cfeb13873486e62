/*
 * Turns the items array into a label-to-listener map and passes it to
 * ActionSheetDialog.startDialog. Each listener reports its index to whatever
 * PopupMenuClickListener is registered at click time, so setting the listener after show still
 * works.
 */
package com.gs.toolmall.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * [文字选项菜单] 以 ActionSheetDialog 从底部弹出，点击选项回调其序号
 */
public class PopupMenu {
    private Context context;
    private String[] items;
    private PopupMenuClickListener listener;

    public PopupMenu(Context context, String[] items) {
        this.context = context;
        this.items = items;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setPopupMenuClickListener(PopupMenuClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // 按选项顺序
        Map<String, View.OnClickListener> map = new LinkedHashMap<String, View.OnClickListener>();
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            map.put(items[i], new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void onClick(View v) {
                    // With no listener set, a click reports nothing.
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
        ActionSheetDialog.startDialog(context, map, null);
    }

    public void dismiss() {
        ActionSheetDialog.stopDialog();
    }
}

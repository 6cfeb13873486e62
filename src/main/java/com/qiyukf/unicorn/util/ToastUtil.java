/*
 * Shows short toasts with the chat's context; the resource-id overload resolves the string first,
 * then calls the text overload.
 */
package com.qiyukf.unicorn.util;

import android.widget.Toast;

import com.qiyukf.unicorn.UnicornManager;

public final class ToastUtil {
    public static void show(String text) {
        Toast.makeText(UnicornManager.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(UnicornManager.getContext().getString(resId));
    }
}

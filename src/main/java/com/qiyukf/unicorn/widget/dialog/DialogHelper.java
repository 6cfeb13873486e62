/*
 * Wraps platform AlertDialogs behind one integer callback. The confirm dialog reports 0 for OK and
 * 1 for cancel, while the items dialog passes the tapped row's index straight through.
 */
package com.qiyukf.unicorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qiyukf.unicorn.R;

/** Confirm and item dialogs: the listener gets 0 for confirm (or the item's index), 1 for cancel. */
public final class DialogHelper {

    /**
     * Both dialogs share this type, so a shared listener cannot tell item 0 or 1 from confirm or
     * cancel.
     */
    public interface OnClickListener {
        void onClick(int which);
    }

    public static void showConfirmDialog(Context context, String message, final OnClickListener listener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.ysf_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The platform's which value is ignored and replaced by the fixed code 0,
                        // as 1 is below; listener is called unchecked, so it must not be null.
                        listener.onClick(0);
                    }
                })
                .setNegativeButton(R.string.ysf_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(1);
                    }
                }).show();
    }

    public static void showItemsDialog(Context context, String title, CharSequence[] items, final OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index in the order items was given, e.g. tapping the third entry reports 2.
                listener.onClick(which);
            }
        }).show();
    }
}

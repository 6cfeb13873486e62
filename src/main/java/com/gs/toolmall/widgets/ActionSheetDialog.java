/*
 * Shows a bottom sheet of buttons built from a map of labels to click listeners, with an optional
 * title above them. All work goes through the static customDialog field. startDialog dismisses any
 * open sheet, builds a new one with createDialog and adds one button per map entry with
 * addActionSheet. It then sizes the window from the entry count and from whether a title is given,
 * and shows it. stopDialog and the cancel button both dismiss the sheet, so setTitle and
 * addActionSheet must only run while a sheet exists.
 */
package com.gs.toolmall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.toolmall.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * [底部弹出窗口]
 */
public class ActionSheetDialog extends Dialog {

    /**
     * The static methods always pass R.style.ActionSheetDialogTheme here.
     */
    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only one sheet exists at a time. Every static method works on this field, and any
     * dismissal of the sheet clears it.
     */
    private static ActionSheetDialog customDialog;

    public static ActionSheetDialog createDialog(Context context) {
        // Assigns the new dialog to the static field before returning it, replacing any earlier
        // reference.
        customDialog = new ActionSheetDialog(context, R.style.ActionSheetDialogTheme);
        customDialog.setContentView(R.layout.action_sheet_dialog);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a late dismissal of an older dialog from clearing a
                // newer one.
                if (customDialog == dialog) {
                    customDialog = null;
                }
            }
        });
        customDialog.findViewById(R.id.cancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                stopDialog();
            }
        });
        return customDialog;
    }

    /**
     * [展示操作选项]
     */
    public static void startDialog(Context context, Map<String, View.OnClickListener> map, String topString) {
        // Closes any open sheet first, so the null check below always passes and every call builds
        // a fresh dialog.
        stopDialog();

        if (customDialog == null) {
            customDialog = createDialog(context);
        }

        // Buttons are added in the map's iteration order, so the caller's map type decides their
        // order.
        Set<Map.Entry<String, View.OnClickListener>> set = map.entrySet();
        for (Iterator<Map.Entry<String, View.OnClickListener>> it = set.iterator(); it.hasNext(); ) {
            Map.Entry<String, View.OnClickListener> entry = it.next();
            // Only the exact key "a编辑相册" has its "a" characters removed. Every other key has every
            // "b" removed from anywhere in its text, not just a leading one.
            if (entry.getKey().equals("a编辑相册")) {
                customDialog.addActionSheet(context, entry.getKey().replace("a", ""), entry.getValue());
            } else {
                customDialog.addActionSheet(context, entry.getKey().replace("b", ""), entry.getValue());
            }
        }

        int requestCode = Util.DensityUtil.dip2px(context, 44);
        int fillLength = Util.DensityUtil.dip2px(context, 16);

        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();

        if (!TextUtils.isEmpty(topString)) {
            // With n entries and a title, the height is (n+1)*16dp + (n+1)*44dp + 32dp, each term
            // converted separately. For n = 2 that is 48 + 132 + 32 = 212dp before rounding.
            params.height = ((map.size() + 1) * fillLength) + ((map.size() + 1) * requestCode) + Util.DensityUtil.dip2px(context, 32);
        } else {
            // Without a title, the height is (n+1)*44dp + 16dp, so n = 2 gives 148dp.
            params.height = ((map.size() + 1) * requestCode) + fillLength;
        }
        // The width matches the full width of the default display.
        params.width = customDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 1;

        customDialog.getWindow().setAttributes(params);
        setTitle(context, topString);
        customDialog.show();

        // The animation and bottom gravity are set only after show has been called.
        customDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        customDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Does nothing when no sheet is open, so it can be called at any time.
     */
    public static void stopDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * Reads customDialog without a null check, so it must be called only after a sheet is created.
     * An empty title leaves the title view as the layout defines it.
     */
    public static void setTitle(Context context, String title) {
        if (!TextUtils.isEmpty(title)) {
            ((TextView) customDialog.findViewById(R.id.title)).setText(title);
            customDialog.findViewById(R.id.title).setVisibility(View.VISIBLE);
            // The title gets a fixed 24dp height, centred text and a 4dp bottom margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.DensityUtil.dip2px(context, 24));
            ((TextView) customDialog.findViewById(R.id.title)).setGravity(Gravity.CENTER);
            params.setMargins(0, 0, 0, Util.DensityUtil.dip2px(context, 4));
            customDialog.findViewById(R.id.title).setLayoutParams(params);
        }
    }

    /**
     * Adds the button to the static customDialog's action_more container, not to this instance.
     * The two are the same dialog when startDialog makes the call.
     */
    public void addActionSheet(Context context, String title, View.OnClickListener listener) {
        // Inflated without a parent, so addView supplies default layout parameters for the button
        // row.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.action_sheet_button, null);
        Button button = (Button) linearLayout.findViewById(R.id.action_sheet_button);
        button.setText(title);
        button.setOnClickListener(listener);
        ((LinearLayout) customDialog.findViewById(R.id.action_more)).addView(linearLayout);
    }

}
